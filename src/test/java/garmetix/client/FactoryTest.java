/*
 * Starts one root server for the whole class with a keyboard and mouse bound of 7, then connects
 * to it through Factory over RMI and over HTTP and reads the bounds back.
 */
package garmetix.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import garmetix.communication.ClientCommunication;
import garmetix.rootserver.RootServer;

public class FactoryTest {

	@BeforeClass
	public static void startRootServer() throws Exception {
		// Set before the server starts, so the bounds it answers carry 7, which reachesRootServer
		// checks over each communication.
		System.setProperty("rootserver.bound.keyboardMouse", "7");
		RootServer.start();
	}

	private void reachesRootServer(String name) throws Exception {
		ClientCommunication server = Factory.initCommunicationToRootServer(name);
		assertTrue(server.isConnected());
		assertEquals(7, server.getMetricBounds().getKeyboardMouseIdleTimeBound());
	}

	@Test
	public void overRmi() throws Exception {
		reachesRootServer("rmi");
	}

	@Test
	public void overHttp() throws Exception {
		reachesRootServer("http");
	}

	@Test
	public void unknownCommunicationGivesNull() throws Exception {
		// An unknown communication name gives null rather than throwing.
		assertNull(Factory.initCommunicationToRootServer("corba"));
	}
}
