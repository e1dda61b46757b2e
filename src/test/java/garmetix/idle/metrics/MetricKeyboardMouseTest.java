/*
 * Moves the pointer with xdotool on a live X display and checks the idle time read through the
 * screen saver extension, both from the metric directly and through IDLEMouseKeyboard.
 */
package garmetix.idle.metrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import garmetix.technology.IDLEMouseKeyboard;

public class MetricKeyboardMouseTest {

	@Test
	public void idleTimeGrowsAndInputResetsIt() throws Exception {
		MetricKeyboardMouse metric = MetricKeyboardMouse.getInstance();
		// The move resets the X idle counter, so about 2.5 s later the whole seconds read must be
		// at least 2.
		new ProcessBuilder("xdotool", "mousemove", "10", "10").start().waitFor();
		Thread.sleep(2500);
		long idle = metric.getIdleTimeInSeconds();
		assertTrue("idle " + idle, idle >= 2 && idle < 60);
		assertEquals(0, new ProcessBuilder("xdotool", "mousemove", "20", "20").start().waitFor());
		assertTrue(metric.getIdleTimeInSeconds() < idle);
	}

	@Test
	public void inputAfterAReadingTakesNothingFromTheNextIdleTime() throws Exception {
		// Daemon, so the thread started here cannot keep the JVM alive after the test.
		IDLEMouseKeyboard idle = new IDLEMouseKeyboard();
		idle.setDaemon(true);
		new ProcessBuilder("xdotool", "mousemove", "30", "30").start().waitFor();
		idle.start();
		Thread.sleep(4500);
		long first = idle.getMouseKeyboard(300, 300);
		// The second reading must still reach 3 after this move, so input between readings must
		// not be taken from the next idle time.
		new ProcessBuilder("xdotool", "mousemove", "40", "40").start().waitFor();
		Thread.sleep(4500);
		long second = idle.getMouseKeyboard(300, 300);
		assertTrue(first + " then " + second, first >= 3 && second >= 3);
	}
}
