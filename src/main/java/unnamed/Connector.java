package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;

/**
 * Factory for opening connections by URL scheme.
 */
public class Connector {

    // ========================================================================
    // Mode Constants
    // ========================================================================

    /** Read mode constant */
    public static final int MODE_READ = 1;

    /** Write mode constant */
    public static final int MODE_WRITE = 2;

    /** Read+Write mode constant */
    public static final int MODE_READ_WRITE = MODE_READ | MODE_WRITE;

    // ========================================================================
    // Constructor (private - static methods only)
    // ========================================================================

    /**
     * Private constructor to prevent instantiation.
     * All methods are static.
     */
    private Connector() {
        // Static utility class
    }

    // ========================================================================
    // Public API - Connection Factory Methods
    // ========================================================================

    /**
     * Opens a connection in READ_WRITE mode with no timeout exceptions.
     *
     * @param url The connection URL (e.g., "http://host/path")
     * @return A ResourceHandle instance
     * @throws IOException if connection cannot be established
     */
    public static ResourceHandle open(String url) throws IOException {
        // The default mode allows both reading and writing.
        return openWithMode(url, MODE_READ_WRITE);
    }

    /**
     * Opens a connection with the specified mode.
     *
     * @param url  The connection URL (e.g., "http://host/path")
     * @param mode The access mode:
     *             - 1 = Read Only
     *             - 2 = Write Only
     *             - 3 = Read/Write
     * @return A ResourceHandle instance
     * @throws IOException if connection cannot be established
     */
    public static ResourceHandle openWithMode(String url, int mode) throws IOException {
        return openConnection(url, mode, false);
    }

    /**
     * Picks the handle class by URL scheme; timeouts is passed through to that class.
     */
    public static ResourceHandle openConnection(String url, int mode, boolean timeouts) throws IOException {
        // Extract protocol from URL
        String protocol = URI.create(url).getScheme();

        // Select implementation based on protocol
        if ("socket".equals(protocol)) {
			// "socket" URLs get a raw socket handle, used by the stream helpers below.
			return new SocketConnection(url, mode, timeouts);
		}
		if ("http".equals(protocol) || "https".equals(protocol)) {
			return new HttpConnection2(url, mode, timeouts);
		}
		// Any other scheme, including a URL without one (null scheme), ends here.
		throw new UnsupportedProtocolException("Unsupported protocol: " + protocol);
    }

    /**
     * Opens read-only; the stream helpers require a StreamHandle and reject other handle types
     * with IOException.
     */
    public static DataInputStream openDataInputStream(String url) throws IOException {
        ResourceHandle handle = openWithMode(url, MODE_READ);
        if (!(handle instanceof StreamHandle)) {
            throw new IOException("Connection is not a StreamConnection");
        }
        return ((StreamHandle) handle).openDataInput();
    }

    public static DataOutputStream openDataOutputStream(String url) throws IOException {
        // Write-only mode, since the caller only wants an output stream.
        ResourceHandle handle = openWithMode(url, MODE_WRITE);
        if (!(handle instanceof StreamHandle)) {
            throw new IOException("Connection is not a StreamConnection");
        }
        return ((StreamHandle) handle).openDataOutput();
    }

    public static InputStream openInputStream(String url) throws IOException {
        ResourceHandle handle = openWithMode(url, MODE_READ);
        if (!(handle instanceof StreamHandle)) {
            throw new IOException("Connection is not a StreamConnection");
        }
        return ((StreamHandle) handle).openInputStream();
    }

    public static OutputStream openOutputStream(String url) throws IOException {
        ResourceHandle handle = openWithMode(url, MODE_WRITE);
        if (!(handle instanceof StreamHandle)) {
            throw new IOException("Connection is not a StreamConnection");
        }
        return ((StreamHandle) handle).openOutput();
    }
}
