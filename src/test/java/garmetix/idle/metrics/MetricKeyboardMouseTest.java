package garmetix.idle.metrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MetricKeyboardMouseTest {

	@Test
	public void idleTimeGrowsAndInputResetsIt() throws Exception {
		MetricKeyboardMouse metric = MetricKeyboardMouse.getInstance();
		new ProcessBuilder("xdotool", "mousemove", "10", "10").start().waitFor();
		Thread.sleep(2500);
		long idle = metric.getIdleTimeInSeconds();
		assertTrue("idle " + idle, idle >= 2 && idle < 60);
		assertEquals(0, new ProcessBuilder("xdotool", "mousemove", "20", "20").start().waitFor());
		assertTrue(metric.getIdleTimeInSeconds() < idle);
	}
}
