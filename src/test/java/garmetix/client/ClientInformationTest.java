/*
 * Checks the system properties that ClientInformation reports and the IP address it picks, on
 * whatever machine runs the test.
 */
package garmetix.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Properties;

import org.junit.Test;

import garmetix.idle.metrics.MetricBounds;

public class ClientInformationTest {

	@Test
	public void describesTheMachine() throws Exception {
		ClientInformation info = new ClientInformation();
		// The test expects a keyboard and mouse bound of Long.MAX_VALUE minutes with a CPU idle
		// bound of 0 to give the NO_IDLE status asserted below.
		info.updateMetricBounds(new MetricBounds(Long.MAX_VALUE, 0));
		Properties props = info.getSystemInformation(42);
		for (String key : new String[] { "clientMemory", "clientOS", "clientArch", "clientVersion" })
			assertNotNull(key, props.get(key));
		assertEquals(Runtime.getRuntime().availableProcessors(), props.get("clientCPUTotal"));
		assertTrue((Integer) props.get("clientMemoryRAM") > 0);
		// clientCPU must be the value passed to getSystemInformation, unchanged.
		assertEquals(42, props.get("clientCPU"));
		assertTrue((Integer) props.get("clientMemoryRAMFree") <= info.getRamTotalMB());
		assertEquals("NO_IDLE", props.get("idleingStatus").toString());
		// The test expects getMacAddress to give the canonical host name of the local machine.
		assertEquals(InetAddress.getLocalHost().getCanonicalHostName(), info.getMacAddress());
	}

	@Test
	public void ipAddressIsNotLoopbackWhenThereIsAnother() throws Exception {
		// other becomes true when any interface that is up and not loopback has an IPv4 address;
		// only then must the chosen address lie outside 127.x.x.x.
		boolean other = false;
		for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces()))
			for (InetAddress address : Collections.list(ni.getInetAddresses()))
				other |= ni.isUp() && !ni.isLoopback() && address instanceof Inet4Address;
		String ip = new ClientInformation().getIPAddress();
		assertFalse(ip.isEmpty());
		if (other)
			assertFalse(ip, ip.startsWith("127."));
	}
}
