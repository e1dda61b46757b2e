/*
 * Starts the root server in this JVM, builds a controller over RMI with a 300 ms timer, and checks
 * that two steps print exactly two status lines.
 */
package garmetix.client;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import garmetix.rootserver.RootServer;

public class ClientControllerTest {

	@Test
	public void printsTheStatusLineWhenTheTimerFires() throws Exception {
		RootServer.start();
		ClientController controller = new ClientController(
				Factory.initCommunicationToRootServer("rmi"), 300);
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			controller.step();
			controller.step();
		} finally {
			System.setOut(out);
		}
		// The whole captured text must match, so any other output printed during the two steps
		// fails the test.
		assertTrue(printed.toString(), printed.toString().matches(
				"(State: (NO_IDLE|AWAY|IDLE) CPU: \\d+% Free RAM: \\d+ MB\\R){2}"));
	}
}
