/*
 * Takes one memory snapshot from the given Sigar when constructed and keeps it in a private field.
 */
package garmetix.idle.metrics;

import org.hyperic.sigar.Mem;
import org.hyperic.sigar.Sigar;
import org.hyperic.sigar.SigarException;

/*
 * Memory usage of the machine
 */
public class MetricMemory {

	private Mem mem;

	public MetricMemory(Sigar sigar) throws SigarException {
		mem = sigar.getMem();
	}
}
