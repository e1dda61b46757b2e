/*
 * Drives StatusTester to each of its four states by choosing bounds that put the live keyboard,
 * mouse and CPU readings on a known side.
 */
package garmetix.idle.algorithm;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import garmetix.idle.metrics.MetricBounds;

public class StatusTesterTest {

	private State stateWith(MetricBounds bounds) {
		StatusTester tester = new StatusTester();
		// Without updateMetricBounds the tester is expected to report UNKNOWN.
		if (bounds != null)
			tester.updateMetricBounds(bounds);
		return tester.getStatus().getState();
	}

	@Test
	public void unknownWithoutBounds() {
		assertEquals(State.UNKNOWN, stateWith(null));
	}

	@Test
	public void noIdleWhileTheUserIsThere() {
		assertEquals(State.NO_IDLE, stateWith(new MetricBounds(Long.MAX_VALUE, 0)));
	}

	@Test
	public void awayWhenTheCpuIsBusy() {
		// A -1 minute bound lies below any idle time and a 100% idle bound leaves no room above
		// it, which the test expects to give AWAY.
		assertEquals(State.AWAY, stateWith(new MetricBounds(-1, 100)));
	}

	@Test
	public void idleWhenTheCpuIsIdleToo() {
		assertEquals(State.IDLE, stateWith(new MetricBounds(-1, -1)));
	}
}
