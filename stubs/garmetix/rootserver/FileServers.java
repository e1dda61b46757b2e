/*
 * STAND-IN for the file servers of the Garmetix root server, for trying and
 * testing the client's downloads on this machine: Apache FtpServer with a plain
 * and an implicit SSL listener (which refuses downloads over unprotected data
 * connections), and a plain socket file server. All serve the tree
 * executions/id/id/id/name under the folder of the setting fileserver.home.
 */
package garmetix.rootserver;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.DefaultFtpReply;
import org.apache.ftpserver.ftplet.DefaultFtplet;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.FtpRequest;
import org.apache.ftpserver.ftplet.FtpSession;
import org.apache.ftpserver.ftplet.FtpletResult;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.ssl.SslConfigurationFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;

public class FileServers {

	private static boolean started;

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("Stand-in file servers ready");
	}

	/*
	 * Starts the FTP, FTPS and socket file servers once in this JVM
	 */
	public static synchronized File start() throws Exception {
		File home = new File(System.getProperty("fileserver.home", "target/files")).getAbsoluteFile();
		if (started)
			return home;
		home.mkdirs();

		FtpServerFactory ftp = new FtpServerFactory();
		BaseUser user = new BaseUser();
		user.setName(System.getProperty("transfer.ftp.user", "garmetix"));
		user.setPassword(System.getProperty("transfer.ftp.password", "garmetix"));
		user.setHomeDirectory(home.getPath());
		ftp.setUserManager(new PropertiesUserManagerFactory().createUserManager());
		ftp.getUserManager().save(user);

		ListenerFactory plain = new ListenerFactory();
		plain.setServerAddress("localhost");
		plain.setPort(Integer.getInteger("transfer.ftp.port", 2121));
		ftp.addListener("default", plain.createListener());

		SslConfigurationFactory ssl = new SslConfigurationFactory();
		ssl.setKeystoreFile(new File(System.getProperty("transfer.ftps.keystore", "stubs/ftps.jks")));
		ssl.setKeystorePassword(System.getProperty("transfer.ftps.keystorePassword", "garmetix"));
		ssl.setKeyPassword(System.getProperty("transfer.ftps.keyPassword", "garmetix"));
		ListenerFactory implicit = new ListenerFactory();
		implicit.setServerAddress("localhost");
		implicit.setPort(Integer.getInteger("transfer.ftps.port", 2990));
		implicit.setSslConfiguration(ssl.createSslConfiguration());
		implicit.setImplicitSsl(true);
		ftp.addListener("implicit", implicit.createListener());
		ftp.getFtplets().put("protectedData", new DefaultFtplet() {
			@Override
			public FtpletResult onDownloadStart(FtpSession session, FtpRequest request) throws FtpException {
				if (!session.isSecure() || session.getDataConnection().isSecure())
					return FtpletResult.DEFAULT;
				session.write(new DefaultFtpReply(521, "Data connections must be protected (PROT P)"));
				return FtpletResult.SKIP;
			}
		});
		ftp.createServer().start();

		ServerSocket socketServer = new ServerSocket(Integer.getInteger("transfer.socket.port", 2122));
		Thread socketThread = new Thread(() -> {
			while (true) {
				try (Socket socket = socketServer.accept()) {
					serve(home, socket);
				} catch (Exception e) {
					System.out.println("Socket file server: " + e);
				}
			}
		});
		socketThread.setDaemon(true);
		socketThread.start();
		started = true;
		return home;
	}

	/*
	 * Answers one download of the socket client
	 */
	private static void serve(File home, Socket socket) throws Exception {
		DataInputStream in = new DataInputStream(socket.getInputStream());
		long id = in.readLong();
		String name = in.readUTF();
		File file = new File(home, "executions/" + id + "/" + id + "/" + id + "/" + name);
		DataOutputStream out = new DataOutputStream(socket.getOutputStream());
		out.writeBoolean(file.isFile());
		if (file.isFile()) {
			out.writeLong(file.length());
			Files.copy(file.toPath(), out);
		} else {
			out.writeUTF("No such file: " + name);
		}
		out.flush();
	}
}
