package garmetix.technology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.lang.reflect.Proxy;
import java.rmi.RemoteException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import garmetix.client.ClientInformation;
import garmetix.communication.ClientCommunication;

public class SigarInformationTest {

	private BlockingQueue<WorkStation> received = new LinkedBlockingQueue<WorkStation>();
	private Thread jiggler;

	/*
	 * A root server that takes every WorkStation, or fails like an unreachable one
	 */
	private ClientCommunication server(boolean reachable) {
		return (ClientCommunication) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ClientCommunication.class }, (proxy, method, args) -> {
					if (!reachable)
						throw new RemoteException("root server down");
					received.add((WorkStation) args[0]);
					return 3600000;
				});
	}

	@Before
	public void setUp() {
		for (File file : SigarInformation.BACKUP_DIRECTORY.listFiles() == null ? new File[0]
				: SigarInformation.BACKUP_DIRECTORY.listFiles())
			file.delete();
		// keep the user active, so that no sample is discarded for its idle time
		jiggler = new Thread(() -> {
			try {
				for (int i = 0; !Thread.interrupted(); i++) {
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
		SigarInformation sigarInformation = start(server(true));
		wakeUp(sigarInformation);
		assertNotNull(received.poll(30, TimeUnit.SECONDS));
	}

	@Test
	public void keepsABackupUntilTheServerIsBack() throws Exception {
		SigarInformation sigarInformation = start(server(false));
		wakeUp(sigarInformation);
		long end = System.currentTimeMillis() + 30000;
		while (SigarInformation.BACKUP_DIRECTORY.list().length == 0 && System.currentTimeMillis() < end)
			Thread.sleep(100);
		assertEquals(1, SigarInformation.BACKUP_DIRECTORY.list().length);

		sigarInformation.setServer(server(true));
		wakeUp(sigarInformation);
		assertNotNull(received.poll(30, TimeUnit.SECONDS));
		assertNotNull(received.poll(30, TimeUnit.SECONDS));
		assertEquals(0, SigarInformation.BACKUP_DIRECTORY.list().length);
	}
}
