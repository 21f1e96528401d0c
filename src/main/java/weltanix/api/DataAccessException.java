package weltanix.api;

/**
 * Constructors are package-private, so only weltanix.api code creates these.
 */
public class DataAccessException extends Exception {

	DataAccessException(String message, Throwable cause) {
		super(message, cause);
	}

	DataAccessException(String message) {
		super(message);
	}

	DataAccessException(Throwable cause) {
		super(cause);
	}
}
