/*
 * Runs SigarInformation threads against a proxy root server that queues every WorkStation it gets,
 * or against an HTTP connection to a closed port, and checks sending, tolerance of a corrupt tabu
 * list, and the backup kept while the server is unreachable. Each test first empties the backup
 * directory and keeps a thread moving the pointer with xdotool until tearDown interrupts it.
 */
package garmetix.technology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import garmetix.client.ClientInformation;
import garmetix.client.Factory;
import garmetix.communication.ClientCommunication;

public class SigarInformationTest {

	private BlockingQueue<WorkStation> received = new LinkedBlockingQueue<WorkStation>();
	private Thread jiggler;

	/*
	 * A root server that takes every WorkStation
	 */
	private ClientCommunication server() {
		// Each call on the proxy casts its first argument to WorkStation, queues it for the
		// assertions, and answers 3600000, an hour in ms.
		return (ClientCommunication) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ClientCommunication.class }, (proxy, method, args) -> {
					received.add((WorkStation) args[0]);
					return 3600000;
				});
	}

	/*
	 * The root server over HTTP while nothing answers on its port
	 */
	private ClientCommunication unreachableServer() throws Exception {
		String port = System.getProperty("rootserver.http.port", "8080");
		// Binding port 0 takes a free port that is closed again at once, so nothing listens there
		// when the client connects; the previous port setting is restored in finally.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("rootserver.http.port", "" + closed.getLocalPort());
		}
		try {
			return Factory.initCommunicationToRootServer("http");
		} finally {
			System.setProperty("rootserver.http.port", port);
		}
	}

	@Before
	public void setUp() {
		// listFiles gives null when the directory does not exist, which becomes an empty array
		// here.
		for (File file : SigarInformation.BACKUP_DIRECTORY.listFiles() == null ? new File[0]
				: SigarInformation.BACKUP_DIRECTORY.listFiles())
			file.delete();
		// keep the user active, so that no sample is discarded for its idle time
		jiggler = new Thread(() -> {
			try {
				for (int i = 0; !Thread.interrupted(); i++) {
					// Alternates the pointer between x 0 and x 1 every 200 ms.
					new ProcessBuilder("xdotool", "mousemove", "" + (i % 2), "0").start().waitFor();
					Thread.sleep(200);
				}
			} catch (Exception e) {
			}
		});
		jiggler.start();
	}

	@After
	public void tearDown() {
		jiggler.interrupt();
	}

	private void wakeUp(SigarInformation sigarInformation) throws Exception {
		// Waits until the thread is in a timed wait, then 1.5 s more, before notify, which wakes
		// it only if it waits on its own monitor.
		while (sigarInformation.getState() != Thread.State.TIMED_WAITING)
			Thread.sleep(50);
		Thread.sleep(1500);
		synchronized (sigarInformation) {
			sigarInformation.notify();
		}
	}

	private SigarInformation start(ClientCommunication server) {
		SigarInformation sigarInformation = new SigarInformation();
		sigarInformation.setServer(server);
		sigarInformation.setClientInfo(new ClientInformation());
		sigarInformation.start();
		return sigarInformation;
	}

	@Test
	public void sendsTheWorkStationEveryPeriod() throws Exception {
		SigarInformation sigarInformation = start(server());
		wakeUp(sigarInformation);
		assertNotNull(received.poll(30, TimeUnit.SECONDS));
	}

	@Test
	public void sendsWhenTheTabuListIsCorrupt() throws Exception {
		// Three arbitrary bytes stand as an unreadable tabu list; a period must still send, and
		// the file is removed afterwards even on failure.
		Files.write(SigarInformation.FILE_TABU_LIST.toPath(), new byte[] { 1, 2, 3 });
		try {
			sendsTheWorkStationEveryPeriod();
		} finally {
			SigarInformation.FILE_TABU_LIST.delete();
		}
	}

	@Test
	public void keepsABackupUntilTheServerIsBack() throws Exception {
		SigarInformation sigarInformation = start(unreachableServer());
		wakeUp(sigarInformation);
		// Polls for up to 30 s until the failed send has left its backup file.
		long end = System.currentTimeMillis() + 30000;
		while (SigarInformation.BACKUP_DIRECTORY.list().length == 0 && System.currentTimeMillis() < end)
			Thread.sleep(100);
		assertEquals(1, SigarInformation.BACKUP_DIRECTORY.list().length);

		// After the switch to a reachable server, one wake must deliver two WorkStations and leave
		// the backup directory empty.
		sigarInformation.setServer(server());
		wakeUp(sigarInformation);
		assertNotNull(received.poll(30, TimeUnit.SECONDS));
		assertNotNull(received.poll(30, TimeUnit.SECONDS));
		assertEquals(0, SigarInformation.BACKUP_DIRECTORY.list().length);
	}
}
