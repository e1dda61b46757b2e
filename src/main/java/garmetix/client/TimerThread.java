package garmetix.client;

/*
 * Simple timer class that triggers a state
 * transition on FSM after a delay
 */
class TimerThread extends Thread {

	private long waitTime;
	private ClientController owner;
	private boolean valid = true;

	public TimerThread(long numMinutes, ClientController controller) {
		waitTime = numMinutes;
		owner = controller;
	}

	public void run() {
		try {
			long time = waitTime;
			sleep(time);
			if (valid) {
				// switch the controller to state 5 and wake it up
				synchronized (owner) {
					owner.setCurrentState(5);
					owner.notify();
				}
			}
		} catch (Throwable t) {
		}
	}

	public void finished() {
		valid = false;
	}
}
