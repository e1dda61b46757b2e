package garmetix.idle.algorithm;

import garmetix.idle.metrics.MetricCpu;
import garmetix.idle.metrics.MetricKeyboardMouse;
import garmetix.idle.metrics.MetricMemory;

/*
 * State of the machine at a given time with the metrics used to calculate it
 */
public class Status {

	private State state;
	private long time;
	private MetricCpu cpu;
	private MetricMemory memory;
	private MetricKeyboardMouse keyboardMouse;

	public Status(State state, long time, MetricCpu cpu, MetricMemory memory,
			MetricKeyboardMouse keyboardMouse) {
		this.state = state;
		this.time = time;
		this.cpu = cpu;
		this.memory = memory;
		this.keyboardMouse = keyboardMouse;
	}

	public State getState() {
		return state;
	}

	public String toString() {
		return state.toString();
	}
}
