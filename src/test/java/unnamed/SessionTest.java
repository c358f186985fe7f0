package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Jobs 6, 7, 15 and 113 through the client's own PacketChannel, PacketSender and Lock as
 * Config.onDispose joins them, against the stand-in server started here on a free port.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SessionTest {
	static stubs.GameServer server;
	/** Types of the packets the client queued, in order (the sender's session is wrapped to see them). */
	static final List<Byte> sent = new Vector<>();

	@BeforeClass
	public static void boot() throws Exception {
		Headless.game();
		(server = new stubs.GameServer(0)).start();
		Config.ip = "localhost";
		Config.port = server.getPort();
		// Installed before the first login, so every packet the client queues is recorded.
		PacketSender.getInstance().setSession(p -> {
			sent.add(p.type);
			PacketChannel.getInstance().send(p);
		});
		until("login screen", () -> LoginScreen.instance != null);
	}

	@AfterClass
	public static void end() {
		PacketSender.getInstance().setSession(PacketChannel.getInstance());
		PacketChannel.getInstance().reset();
		server.stop();
	}

	static void until(String what, BooleanSupplier done) throws InterruptedException {
		for (int i = 0; !done.getAsBoolean(); i++) {
			assertTrue(what, i < 6000);
			Thread.sleep(10);
		}
	}

	/**
	 * A new connection as LoginScreen.startSession opens it, then the login packet behind it. A
	 * session still open is first ended as the program ends it (its reader sees the socket close),
	 * and its reader and send queue threads are let finish: both use the channel's current stream.
	 */
	static void login(String password) throws Exception {
		// Only a session that has a reader thread is ended.
		if (PacketChannel.getInstance().thread != null) {
			PacketSender.getInstance().disconnect();
		}
		// until none is left: a send queue still running when the next session sets connected would
		// send with it, and a connect's 15 s watch (ended early by an interrupt, as it allows) would
		// close the next session while that one connects
		until("session threads ended", () -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> {
			String stack = Arrays.toString(t.getStackTrace());
			if (stack.contains("DelayedDisconnectTask")) {
				t.interrupt();
			}
			return stack.contains("MessageReader") || stack.contains("EventQueueRunner") || stack.contains("DelayedDisconnectTask");
		}));
		// Cleared after the old threads are gone, so only this login's packets are counted.
		sent.clear();
		Config.player = null;
		LoginScreen.startSession();
		PacketSender.getInstance().sendTwoStrings("test", password, Config.version);
	}

	static MainMenu loginToMenu() throws Exception {
		MainMenu before = MainMenu.instance;
		login("123456");
		until("main menu", () -> MainMenu.instance != before && Config.player != null);
		return MainMenu.instance;
	}

	/** The text of the message box on top, or null. */
	static String message() {
		try {
			Field f = MessageBox.class.getDeclaredField("lines");
			f.setAccessible(true);
			return GameCanvas.currentScreen == GameCanvas.menu ? String.join(" ", (String[]) f.get(GameCanvas.menu)) : null;
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Job 6: a server that cannot be reached ends in the wait box, and what was queued for it is not sent on the next connection. */
	@Test
	public void a0_unreachable() throws Exception {
		// The port is bound and then freed, so nothing listens there.
		java.net.ServerSocket closed = new java.net.ServerSocket(0);
		Config.port = closed.getLocalPort();
		closed.close();
		login("123456");
		until("connect failed", () -> !PacketChannel.getInstance().connected && Strings.waitText().equals(message()));
		Config.port = server.getPort();
		loginToMenu();
		// The login (-14) queued for the failed connection is not resent: only the second
		// session's login counts.
		assertEquals(1, Collections.frequency(sent, (byte) -14));
	}

	/** Job 113 and 6: what was queued before the key goes out keyed, in order, and the answer 3 fills the player. */
	@Test
	public void a1_keyedLogin() throws Exception {
		loginToMenu();
		assertTrue(PacketChannel.getInstance().encrypted);
		// The packets queued before the key leave in this order; the listed types must match it
		// exactly.
		assertEquals(List.of((byte) 58, (byte) 127, (byte) 114, (byte) 121, (byte) 114, (byte) -14, (byte) 42, (byte) 90), sent.subList(0, 8));
		assertEquals(1001, Config.player.id);
		assertEquals(50000, Config.player.lastTime);
	}

	/** Job 7: without stored data the five blocks and ten big images are fetched and stored; the next start reads them back. */
	@Test
	public void a2_dataSyncStoredAndReadBack() throws Exception {
		// Empty stores and loggedIn false force every block and image to be fetched again.
		GameUtil.clearAllStores();
		LoginScreen.loggedIn = false;
		loginToMenu();
		assertEquals(10, Collections.frequency(sent, (byte) 120));
		for (String k : new String[] {"valuesversion2", "iconversion2", "playerVersion2", "equipVersion2", "levelCVersion2"}) {
			assertTrue(k, GameUtil.loadFirstByte(k) > 0);
		}
		for (int i = 0; i < 10; i++) {
			assertTrue(GameUtil.loadBytes("bigImage" + i).length > 0);
			// Cleared so the next start must fill them from the stores, not from memory.
			UnitGroup.smallImages[i] = null;
		}
		LoginScreen.loggedIn = false;
		loginToMenu();
		assertFalse(sent.contains((byte) 120));
		assertEquals(6, Collections.frequency(sent, (byte) 90));
		for (Image image : UnitGroup.smallImages) {
			assertNotNull(image);
		}
	}

	/** Job 6: a wrong password shows the server's notice and logs nobody in; the open connection then takes the right one. */
	@Test
	public void a3_wrongPassword() throws Exception {
		login("654321");
		until("notice", () -> "Sai tên đăng nhập hoặc mật khẩu.".equals(message()));
		assertNull(Config.player);
		assertFalse(sent.contains((byte) 90));
		// Sent on the same connection, with no new session.
		PacketSender.getInstance().sendTwoStrings("test", "123456", Config.version);
		until("logged in", () -> Config.player != null);
	}

	/** Job 15: the server going away ends the session with its message and the login screen. */
	@Test
	public void a4_sessionLost() throws Exception {
		loginToMenu();
		// Stopping the server closes the socket, and the client's reader sees it end.
		server.stop();
		until("login screen", () -> GameCanvas.activeScreen == LoginScreen.instance && Strings.sessionEndedText().equals(message()));
		assertFalse(PacketChannel.getInstance().connected);
	}
}
