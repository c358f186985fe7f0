package unnamed;

import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.net.ServerSocket;
import java.net.Socket;
import org.junit.Test;

/** Connector picks the handle by the URL's scheme. */
public class ConnectorTest {
	/** socket:// gives the handle ConnectTask casts to TypedReader; its streams reach the peer both ways. */
	@Test
	public void socketUrlOpensTwoWaySocket() throws Exception {
		// Port 0 lets the system pick a free port.
		try (ServerSocket server = new ServerSocket(0)) {
			TypedReader c = (TypedReader) Connector.open("socket://127.0.0.1:" + server.getLocalPort());
			// open has already connected, so accept returns that connection.
			try (Socket peer = server.accept()) {
				c.openDataOutput().writeInt(0x1234);
				// Flushed so the four bytes reach the peer before its blocking readInt.
				c.openDataOutput().flush();
				assertEquals(0x1234, new DataInputStream(peer.getInputStream()).readInt());
				peer.getOutputStream().write(7);
				assertEquals(7, c.openDataInput().read());
			}
			c.close();
		}
	}

	@Test
	public void otherSchemes() throws Exception {
		assertTrue(Connector.open("http://127.0.0.1/x") instanceof HttpConnection2);
		try {
			// No handle exists for ftp; the call must throw, and fail() catches a return.
			Connector.open("ftp://127.0.0.1/x");
			fail();
		} catch (UnsupportedProtocolException e) {
		}
	}
}
