package garmetix.client;

import java.util.Properties;

import org.hyperic.sigar.Sigar;

import garmetix.communication.ClientCommunication;
import garmetix.idle.metrics.MetricCpu;
import garmetix.technology.SigarInformation;

/*
 * Start of the client and its state machine: it connects to the root server,
 * starts the technology reporting and reports the state of the machine
 * every time its timer switches it to state 5
 */
public class ClientController {

	/*
	 * State in which the controller waits for its timer
	 */
	private static final int WAITING_STATE = 0;

	/*
	 * State set by the timer to report the state of the machine
	 */
	static final int REPORT_STATE = 5;

	private int currentState = WAITING_STATE;
	private long wait;
	private ClientCommunication server;
	private ClientInformation clientInfo;
	private SigarInformation sigarInformation;
	private Sigar sigar = new Sigar();

	public ClientController(ClientCommunication server, long wait) throws Exception {
		this.server = server;
		this.wait = wait;
		clientInfo = new ClientInformation();
		clientInfo.updateMetricBounds(server.getMetricBounds());
		sigarInformation = new SigarInformation();
		sigarInformation.setServer(server);
		sigarInformation.setClientInfo(clientInfo);
		sigarInformation.start();
	}

	public static void main(String[] args) throws Exception {
		// With no argument the client talks to the root server over RMI.
		String communication = args.length > 0 ? args[0] : Factory.RMI_COMMUNICATION;
		ClientCommunication server = Factory.initCommunicationToRootServer(communication);
		// An unknown communication name gives null, so only the usage line and exit follow.
		if (server == null) {
			System.err.println("Usage: ClientController [" + Factory.RMI_COMMUNICATION
					+ "|" + Factory.HTTP_COMMUNICATION + "]");
			System.exit(1);
		}
		ClientController controller = new ClientController(server,
				Long.getLong("client.wait", 60000));
		while (true) {
			controller.step();
		}
	}

	/*
	 * Called by the timer, under the lock of the controller
	 */
	public void setCurrentState(int state) {
		currentState = state;
	}

	/*
	 * One transition of the state machine: waits for the timer and reports
	 */
	public synchronized void step() throws Exception {
		// Each step starts its own timer. wait() releases the lock so the timer can set the state,
		// and the loop guards against wakeups before REPORT_STATE.
		new TimerThread(wait, this).start();
		while (currentState != REPORT_STATE) {
			wait();
		}
		// CPU use is the rounded complement of the idle percentage, e.g. 87.4 % idle gives 13.
		int cpuUse = (int) Math.round(100 - new MetricCpu(sigar).getIdlePerc());
		Properties info = clientInfo.getSystemInformation(cpuUse);
		System.out.println("State: " + info.get("idleingStatus") + " CPU: "
				+ info.get("clientCPU") + "% Free RAM: "
				+ info.get("clientMemoryRAMFree") + " MB");
		// reporting resumes after an outage of the root server
		sigarInformation.setServer(server);
		// Without this reset, the next step would leave its wait loop at once instead of waiting
		// for its timer.
		currentState = WAITING_STATE;
	}
}
