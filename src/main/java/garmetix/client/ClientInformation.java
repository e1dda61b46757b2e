/*
 * Collects fixed and changing facts about the local machine into one shared Properties object. The
 * constructor fills the fixed entries from JVM system properties and, when it can be created, from
 * Sigar. getSystemInformation then overwrites the CPU measure, free RAM and idle status in that
 * same object and returns it. Idle status comes from the held StatusTester, whose bounds arrive
 * through updateMetricBounds.
 */
package garmetix.client;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Properties;

import org.hyperic.sigar.Sigar;
import org.hyperic.sigar.SigarException;

import garmetix.da.iprange.AddressRange;
import garmetix.exception.DataIncorrectException;
import garmetix.idle.algorithm.StatusTester;
import garmetix.idle.metrics.MetricBounds;

/**
 * Bean for information about client and his machine
 * 
 */
public class ClientInformation {

	private int ramTotalMB;
	private Sigar sigar;
	private Properties systemInformation;
	private StatusTester statusTester = new StatusTester();

	public ClientInformation() {
		systemInformation = new Properties();
		// Standard system properties
		systemInformation.put("clientMemory", (int) availableMemory());
		systemInformation.put("clientOS", System.getProperty("os.name"));
		systemInformation.put("clientArch", System.getProperty("os.arch"));
		systemInformation.put("clientVersion",
				System.getProperty("os.version"));

		try {
			// if there is a sigar library use it
			sigar = new Sigar();
			// Bytes divided by 1024 twice gives whole megabytes. The assignment also keeps the
			// value for getRamTotalMB, which stays 0 if Sigar fails.
			systemInformation.put("clientMemoryRAM", ramTotalMB = (int) (sigar
					.getMem().getTotal() / 1024 / 1024));
			systemInformation.put("clientCPUTotal", sigar.getCpuInfoList().length);
		} catch (Throwable e) {
			// Catching Throwable also covers errors such as a missing native library, so
			// construction still finishes with only the system-property entries.
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			PrintStream ps = new PrintStream(bos);
			e.printStackTrace(ps);
			System.err.println(bos.toString());
		}
	}

	/*
	 * Update system information with dynamic data
	 */
	public Properties getSystemInformation(int currentAverageMeasure) {

		try {
			systemInformation.remove("clientCPU");
			systemInformation.put("clientCPU", currentAverageMeasure);

			systemInformation.remove("clientMemoryRAMFree");
			// This needs the Sigar from the constructor. If that failed, this call throws after
			// the remove above, so the free-RAM entry ends up absent and the status is not
			// refreshed.
			systemInformation.put("clientMemoryRAMFree", (int) (sigar.getMem()
					.getActualFree() / 1024 / 1024));
			
			systemInformation.remove("idleingStatus");
			systemInformation.put("idleingStatus", statusTester.getStatus());
		} catch (Exception e) {
			System.err.println("Error getting information of machine: " + e);
		}
		return systemInformation;
	}

	/*
	 * RAM memory total in megabytes of client computer
	 */
	public int getRamTotalMB() {
		return ramTotalMB;
	}

	/*
	 * Determine maximum memory available to the JVM, in megabytes
	 */
	public long availableMemory() {
		long availableMemory = Runtime.getRuntime().maxMemory();

		String version = System.getProperty("java.version");

		// determine the version of JRE
		int major = 0, minor = 0;
		int minor1 = 0;

		try {
			// Reads single characters at positions 0, 2 and 4, so "1.4.1_02" gives 1, 4, 1. A
			// shorter string such as "17" throws at position 2 and leaves the later parts 0.
			major = Integer.parseInt("" + version.charAt(0));
			minor = Integer.parseInt("" + version.charAt(2));
			minor1 = Integer.parseInt("" + version.charAt(4));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Only JRE 1.4.0 and 1.4.1 take 64 MB off first. With a maxMemory of 256 MB this gives 256
		// + 1 = 257 normally, or (256 - 64) + 1 = 193 on those versions.
		if (major == 1 && minor == 4 && minor1 < 2)
			availableMemory = (availableMemory - 64 * 1024 * 1024) / (1024
					* 1024) + 1;
		else
			availableMemory = availableMemory / (1024 * 1024) + 1;
		return availableMemory;
	}

	/*
	 * Obtain IP address of the computer
	 */
	public String getIPAddress() {
		try {
			AddressRange iprange = new AddressRange("127.0.0.0",
					"127.255.255.255");
			String IP = InetAddress.getLocalHost().getHostAddress();
			// A loopback result from getLocalHost is replaced by the address Sigar reports for the
			// default interface. Any of the three lookup errors gives an empty string.
			if (!iprange.belongs(IP))
				return IP;
			else
				return sigar.getNetInterfaceConfig().getAddress();
		} catch (UnknownHostException | SigarException
				| DataIncorrectException ex) {

			return "";
		}
	}
	
	/*
	 * Obtain canonical host name of the computer
	 */
	public String getMacAddress() {
		try {
			return InetAddress.getLocalHost().getCanonicalHostName();
		} catch (UnknownHostException  ex) {

			return "";
		}
	}

	public StatusTester getStatusTester() {
		return statusTester;
	}

	/**
	 * The tester reports UNKNOWN until bounds have been set here.
	 */
	public synchronized void updateMetricBounds(MetricBounds bounds) {
		statusTester.updateMetricBounds(bounds);
	}

}
