/*
 * STAND-IN for the Garmetix root server, a host program that commands the
 * desktop-grid clients and is not rebuilt here. It only lets the client run:
 * it answers the metric bounds and the testing period from its settings and
 * prints every WorkStation it receives, which it stores in MariaDB through
 * WorkStation.insertIntoDataBase when given a JDBC URL (rootserver.db.url).
 * It is reached over RMI and over Spring's HTTP invoker on the JDK's HTTP server;
 * its main starts the stand-in file servers (FileServers) too.
 */
package garmetix.rootserver;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.RemoteServer;
import java.rmi.server.ServerNotActiveException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Properties;
import java.util.Vector;

import org.springframework.remoting.httpinvoker.SimpleHttpInvokerServiceExporter;

import com.sun.net.httpserver.HttpServer;

import garmetix.ClientInfo;
import garmetix.communication.ClientCommunication;
import garmetix.idle.metrics.MetricBounds;
import garmetix.technology.WorkStation;

public class RootServer implements ClientCommunication {

	/*
	 * Starts the stand-in and its file servers on the ports of the settings
	 */
	public static void main(String[] args) throws Exception {
		start();
		FileServers.start();
		System.out.println("Stand-in root server ready");
	}

	/*
	 * The stand-in that runs in this JVM, started once
	 */
	private static RootServer running;

	public static synchronized RootServer start() throws Exception {
		if (running != null)
			return running;
		RootServer server = running = new RootServer();
		LocateRegistry.createRegistry(Integer.getInteger("rootserver.rmi.port", 1099))
				.rebind("RootServer", UnicastRemoteObject.exportObject(server, 0));

		SimpleHttpInvokerServiceExporter exporter = new SimpleHttpInvokerServiceExporter();
		exporter.setService(server);
		exporter.setServiceInterface(ClientCommunication.class);
		exporter.afterPropertiesSet();
		HttpServer http = HttpServer.create(new InetSocketAddress(
				Integer.getInteger("rootserver.http.port", 8080)), 0);
		http.createContext("/RootServer", exporter);
		http.start();
		return server;
	}

	public boolean isConnected() {
		return true;
	}

	public String[] getRequestServerConfig(String type) {
		return new String[0];
	}

	public MetricBounds getMetricBounds() {
		return new MetricBounds(Long.getLong("rootserver.bound.keyboardMouse", 5),
				Double.parseDouble(System.getProperty("rootserver.bound.cpuIdle", "80")));
	}

	public Vector getDataUnit(int dataSize, String dataType, Properties userParameters) {
		return new Vector();
	}

	public Vector getDataUnit(Long subProjectID, Long workUnitID, ClientInfo client) {
		return new Vector();
	}

	public void sendResults(ClientInfo client, Long workUnitID, Long algorithmID,
			Vector results, Vector algParameters) {
	}

	public Vector getAlgorithm(String algorithmType, Long algorithmID) {
		return new Vector();
	}

	public Long getExtension(String extensionType, Long algorithmType, Long extensionID) {
		return null;
	}

	public void sendAlgorithmError(String message, Long algoID, Long workUnitID, String clientUUID) {
	}

	public void reportException(String message, String lastState) {
	}

	/*
	 * Address of the client: the caller's over RMI, this machine's loopback otherwise
	 */
	private static String clientHost() {
		try {
			return RemoteServer.getClientHost();
		} catch (ServerNotActiveException e) {
			return InetAddress.getLoopbackAddress().getHostAddress();
		}
	}

	/*
	 * Prints the WorkStation and answers the next testing period in ms
	 */
	public int sendTechnologyInformation(WorkStation workStation) throws RemoteException {
		String host = clientHost();
		System.out.println("WorkStation received from " + host);
		String url = System.getProperty("rootserver.db.url");
		if (url != null) {
			try (Connection connection = DriverManager.getConnection(url,
					System.getProperty("rootserver.db.user", "garmetix"),
					System.getProperty("rootserver.db.password", "garmetix"))) {
				workStation.insertIntoDataBase(host, connection);
				System.out.println("WorkStation of " + host + " stored in " + url);
			} catch (Throwable e) {
				System.out.println("WorkStation of " + host + " not stored: " + e + ", " + e.getCause());
			}
		}
		return Integer.getInteger("rootserver.testingPeriod", 300000);
	}
}
