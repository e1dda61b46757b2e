package garmetix.idle.metrics;

import org.hyperic.sigar.CpuPerc;
import org.hyperic.sigar.Sigar;
import org.hyperic.sigar.SigarException;

/*
 * CPU usage of the machine, measured since the previous measure on the same Sigar
 */
public class MetricCpu {

	private CpuPerc cpu;

	public MetricCpu(Sigar sigar) throws SigarException {
		cpu = sigar.getCpuPerc();
	}

	/*
	 * CPU idle percentage, from 0 to 100
	 */
	public double getIdlePerc() {
		return cpu.getIdle() * 100;
	}
}
