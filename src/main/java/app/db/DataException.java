package app.db;

/**
 * A failure of the data layer, wrapping the database's own exception.
 */
public class DataException extends Exception {

	private static final long serialVersionUID = 1L;

	public DataException(String message, Throwable cause) {
		super(message, cause);
	}
}
