/*
 * Checked exception that can be created with no message or with a detail message passed to
 * Exception.
 */
package unnamed;

public class AppException extends Exception {

	public AppException() {
	}

	public AppException(String message) {
		super(message);
	}
}
