package garmetix.idle.algorithm;

import org.hyperic.sigar.Sigar;
import org.hyperic.sigar.SigarException;

import garmetix.idle.metrics.MetricBounds;
import garmetix.idle.metrics.MetricCpu;
import garmetix.idle.metrics.MetricKeyboardMouse;
import garmetix.idle.metrics.MetricMemory;

/**
 * Class that calculates the current status of the machine
 */
public class StatusTester {

    private Sigar sigar = new Sigar();
    private MetricCpu cpu;
    private MetricMemory memory;
    private MetricKeyboardMouse keyboardMouse;
    private MetricBounds bounds;

    /**
     * Updates the configuration/bounds for the metrics used in testing
     * @param bounds Properties that contains sub-idle metrics values
     */
    public synchronized void updateMetricBounds(MetricBounds bounds) {
        this.bounds = bounds;
    }

    /**
     * Requests the current average and metrics data
     * @return the current state
     */
     public Status getStatus() {
        // If Sigar fails, the fields keep metrics from the previous call, or null on the first
        // call. The status is still built from them.
        try {
            cpu = new MetricCpu(sigar);
            memory = new MetricMemory(sigar);
            keyboardMouse = MetricKeyboardMouse.getInstance();
        } catch (SigarException ex) {
            ex.printStackTrace();
        }

        return new Status(getState(cpu, memory, keyboardMouse),
                System.currentTimeMillis(),
                cpu, memory, keyboardMouse);
    }

    /**
     * Calculate the current state using the metrics
     * @param cpu current values for CPU
     * @param memory current values for memory
     * @param keyboardMouse current values for idleness system events
     * @return the calculated state
     */
     private State getState(MetricCpu cpu,
            MetricMemory memory,
            MetricKeyboardMouse keyboardMouse) {

        State state = State.UNKNOWN;

        // Without bounds the state is always UNKNOWN.
        if (this.bounds != null) {
            try {
                // The idle seconds become whole minutes, so 179 s counts as 2. The result must
                // strictly exceed the bound. AWAY becomes IDLE only when CPU idle also exceeds its
                // bound. Any recent input gives NO_IDLE.
                if (keyboardMouse.getIdleTimeInSeconds() / 60 > this.bounds.getKeyboardMouseIdleTimeBound()) {
                    state = State.AWAY;
                    if (cpu.getIdlePerc() > this.bounds.getCpuIdlePercBound()) {
                        state = State.IDLE;
                    }
                } else {
                    state = State.NO_IDLE;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return state;
    }
}
