package unnamed;

import java.io.IOException;

/**
 * Thrown by Connector for a URL whose scheme has no connection class (MIDP ConnectionNotFoundException).
 */
public class UnsupportedProtocolException extends IOException {

	public UnsupportedProtocolException(String message) {
		// It extends IOException, so callers that catch connection failures also catch this.
		super(message);
	}
}
