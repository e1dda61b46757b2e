package garmetix.exception;

/*
 * Thrown when a data value does not have the expected format
 */
public class DataIncorrectException extends Exception {

	private static final long serialVersionUID = 1L;

	public DataIncorrectException(String message) {
		super(message);
	}
}
