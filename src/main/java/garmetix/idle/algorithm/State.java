package garmetix.idle.algorithm;

/*
 * Idle states of the machine
 */
public enum State {
	UNKNOWN, AWAY, IDLE, NO_IDLE
}
