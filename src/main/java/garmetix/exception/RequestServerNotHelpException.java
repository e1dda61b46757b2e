package garmetix.exception;

/*
 * Thrown by the root server when no request server can attend the petition
 */
public class RequestServerNotHelpException extends Exception {

	private static final long serialVersionUID = 1L;

	public RequestServerNotHelpException(String message) {
		super(message);
	}
}
