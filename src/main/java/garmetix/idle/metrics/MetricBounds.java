package garmetix.idle.metrics;

import java.io.Serializable;

/*
 * Bounds sent by the root server to decide the idle state of the machine
 */
public class MetricBounds implements Serializable {

	private static final long serialVersionUID = 1L;

	/*
	 * Minutes without keyboard or mouse input to consider the user away
	 */
	private long keyboardMouseIdleTimeBound;

	/*
	 * CPU idle percentage above which the machine is idle
	 */
	private double cpuIdlePercBound;

	public MetricBounds(long keyboardMouseIdleTimeBound, double cpuIdlePercBound) {
		this.keyboardMouseIdleTimeBound = keyboardMouseIdleTimeBound;
		this.cpuIdlePercBound = cpuIdlePercBound;
	}

	public long getKeyboardMouseIdleTimeBound() {
		return keyboardMouseIdleTimeBound;
	}

	public double getCpuIdlePercBound() {
		return cpuIdlePercBound;
	}
}
