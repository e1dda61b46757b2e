package garmetix.client;

/*
 * Simple timer class that triggers a state
 * transition on FSM after a delay
 */
class TimerThread extends Thread {

	private long waitTime;
	private ClientController owner;
	private boolean valid = true;

	public TimerThread(long millis, ClientController controller) {
		waitTime = millis;
		owner = controller;
	}

	public void run() {
		try {
			sleep(waitTime);
			// After finished() clears the flag, the timer still wakes but leaves the controller
			// state unchanged. notify needs the owner's monitor.
			if (valid) {
				// switch the controller to state 5 and wake it up
				synchronized (owner) {
					owner.setCurrentState(ClientController.REPORT_STATE);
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
