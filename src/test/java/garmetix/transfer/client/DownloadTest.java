/*
 * Serves 100000 random bytes under executions/7/7/7 of the file server home and downloads them
 * with execution ID 7 over each transfer that Factory builds, comparing the bytes. It also checks
 * names that leave the target directory, missing files and the FTP active port range.
 */
package garmetix.transfer.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

import garmetix.client.Factory;
import garmetix.rootserver.FileServers;

public class DownloadTest {

	private static byte[] content = new byte[100000];
	private static File target;

	@BeforeClass
	public static void serveAFile() throws Exception {
		// Seed 7 makes the content the same on every run.
		new java.util.Random(7).nextBytes(content);
		File served = new File(FileServers.start(), "executions/7/7/7/data.bin");
		served.getParentFile().mkdirs();
		Files.write(served.toPath(), content);
		target = Files.createTempDirectory("download").toFile();
	}

	private void downloads(String transfer) throws Exception {
		Factory.createClientFileServer(transfer).downloadFile(target, 7L, "data.bin");
		// The file is deleted after each check, so the next download starts from an empty target.
		assertArrayEquals(Files.readAllBytes(new File(target, "data.bin").toPath()), content);
		new File(target, "data.bin").delete();
	}

	@Test
	public void overFtp() throws Exception {
		downloads("ftp");
	}

	@Test
	public void overImplicitFtps() throws Exception {
		downloads("ftps");
	}

	@Test
	public void overSocket() throws Exception {
		downloads("socket");
	}

	/*
	 * The IOException with which the download of the given name is refused
	 */
	private IOException refused(String transfer, String name) throws Exception {
		// Returns the IOException the download throws; a download that succeeds, or a failure of
		// any other type, fails the test.
		try {
			Factory.createClientFileServer(transfer).downloadFile(target, 7L, name);
		} catch (IOException e) {
			return e;
		}
		throw new AssertionError(transfer + " downloaded " + name);
	}

	@Test
	public void refusesANameThatLeavesTheDirectory() throws Exception {
		// A name with .. must be refused with an "Invalid file name" message, and nothing may be
		// written to the parent of the target.
		for (String transfer : new String[] { "ftp", "socket" }) {
			assertTrue(refused(transfer, "../data.bin").getMessage().startsWith("Invalid file name"));
			assertFalse(new File(target.getParentFile(), "data.bin").exists());
		}
	}

	@Test(expected = BindException.class)
	public void ftpDataConnectionsUseTheActivePortRange() throws Exception {
		// Holding a port and making it the only allowed active port makes the bind of the FTP data
		// connection fail with BindException; the properties are cleared afterwards so other tests
		// use the default range.
		try (ServerSocket busy = new ServerSocket(0)) {
			System.setProperty("transfer.ftp.activeMin", "" + busy.getLocalPort());
			System.setProperty("transfer.ftp.activeMax", "" + busy.getLocalPort());
			downloads("ftp");
		} finally {
			System.clearProperty("transfer.ftp.activeMin");
			System.clearProperty("transfer.ftp.activeMax");
		}
	}

	@Test
	public void throwsOnAMissingFile() throws Exception {
		// A missing file must fail with an IOException over both FTP and socket.
		for (String transfer : new String[] { "ftp", "socket" })
			refused(transfer, "missing.bin");
	}
}
