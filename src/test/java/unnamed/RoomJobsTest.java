package unnamed;

import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Jobs 16-19, 21, 23-26, 30, 35 and 38 and the room rules on the running client (keys, soft keys and
 * the room menu) against the stand-in; the other player is a second PacketChannel/PacketSender pair.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RoomJobsTest {
	static stubs.GameServer server;
	/**
	 * The second player's own sender and channel, kept apart from the client's singletons.
	 */
	static PacketSender two = new PacketSender();
	static PacketChannel channel2 = new PacketChannel();
	/**
	 * The handler runs on channel2's reader thread; the queue hands its packets to the tests.
	 */
	static final LinkedBlockingQueue<PacketBuffer> got = new LinkedBlockingQueue<>();
	static int demoId;

	@BeforeClass
	public static void boot() throws Exception {
		Headless.game();
		(server = new stubs.GameServer(0)).start();
		Config.ip = "localhost";
		Config.port = server.getPort();
		until("login screen", () -> LoginScreen.instance != null);
		// Drops any session an earlier class left open before this login.
		PacketChannel.getInstance().reset();
		// Kept so the wait below needs a MainMenu built after this login, not one from earlier.
		MainMenu before = MainMenu.instance;
		Config.player = null;
		LoginScreen.startSession();
		PacketSender.getInstance().sendTwoStrings("test", "123456", Config.version);
		until("main menu", () -> MainMenu.instance != before && Config.player != null && GameCanvas.activeScreen == MainMenu.instance);
		channel2.handler = new NetListener() {
			public void onConnected() {}
			public void onDisconnected() {}
			public void onError() {}
			public void onMessage(PacketBuffer p) {
				got.add(p);
			}
		};
		two.setSession(channel2);
		channel2.connect("localhost", server.getPort());
		two.sendTwoStrings("demo", "demo123", Config.version);
		// The answer (3) to his login begins with his id.
		demoId = await(3).readInt();
	}

	@AfterClass
	public static void end() {
		// Both clients are closed before the server stops.
		channel2.reset();
		PacketChannel.getInstance().reset();
		server.stop();
	}

	static void until(String what, BooleanSupplier done) throws InterruptedException {
		for (int i = 0; !done.getAsBoolean(); i++) {
			// 6000 tries of 10 ms each is at most 60 s. The assertion names what was awaited.
			assertTrue(what, i < 6000);
			Thread.sleep(10);
		}
	}

	/** The next message of that type to the second player (others are skipped). */
	static DataInputStream await(int type) throws InterruptedException {
		// Packets of other types are consumed here, so a later await never sees them. Each poll
		// waits up to 60 s.
		for (PacketBuffer p; (p = got.poll(60, TimeUnit.SECONDS)) != null; ) {
			if (p.type == type) return p.getDataInput();
		}
		throw new AssertionError("no message " + type);
	}

	static void key(int code) throws InterruptedException {
		LoginJobsTest.key(code);
	}

	static void type(String text) throws InterruptedException {
		LoginJobsTest.type(text);
	}

	static Object field(Class<?> c, Object o, String name) throws Exception {
		java.lang.reflect.Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	static String message() {
		try {
			// An empty string rather than null when no box is on top, so equals and startsWith
			// need no null check.
			return GameCanvas.currentScreen == GameCanvas.menu ? String.join(" ", (String[]) field(MessageBox.class, GameCanvas.menu, "lines")) : "";
		} catch (Exception e) {
			return "";
		}
	}

	/** Opens the main menu's rows one level after another, with Down and the centre key (Back first to the top). */
	static void menu(int... rows) throws Exception {
		MainMenu m = MainMenu.instance;
		// Level -1 first backs out with the right key until menuLevel is 0.
		for (int level = -1; level < rows.length; ) {
			// Keys pressed while the menu is hidden or animating could be lost, so it waits until
			// the menu is still.
			until("menu still", () -> {
				try {
					return !m.hidden && !(boolean) field(MainMenu.class, m, "opening") && !(boolean) field(MainMenu.class, m, "closing");
				} catch (Exception e) {
					return false;
				}
			});
			if (level < 0) {
				if ((int) field(MainMenu.class, null, "menuLevel") == 0) level++;
				else key(-22);
				continue;
			}
			if ((int) field(MainMenu.class, m, "selected") != rows[level]) {
				key(-2);
				continue;
			}
			key(-5);
			// The last row opens something the caller waits for, so no level is awaited after it.
			if (++level == rows.length) return;
			int l = level;
			// The next row is read only once the menu has reached that level.
			until("level " + l, () -> {
				try {
					return (int) field(MainMenu.class, null, "menuLevel") == l;
				} catch (Exception e) {
					return false;
				}
			});
		}
	}

	static CharacterSelectScreen room() throws InterruptedException {
		until("room", () -> GameCanvas.activeScreen == CharacterSelectScreen.instance && GameCanvas.currentScreen == null);
		return CharacterSelectScreen.instance;
	}

	static Unit me(CharacterSelectScreen s) {
		return (Unit) s.players.elementAt(CharacterSelectScreen.getMyIndex(s));
	}

	/** A room menu entry as PlayerMenuAction offers it (null when it is not offered). */
	static MenuItem roomMenu(CharacterSelectScreen s, String label) {
		// Opens the popup just to read its entries, then deactivates it so it takes no later keys.
		new PlayerMenuAction(s).run();
		MenuItem found = null;
		for (Object o : GameCanvas.popupScreen.items) {
			if (((MenuItem) o).label.equals(label)) found = (MenuItem) o;
		}
		GameCanvas.popupScreen.active = false;
		return found;
	}

	/** Job 16, then 35: quick play "1 VS 1" seats me as host with a bot on the other team; leaving goes back. */
	@Test
	public void a_quickPlay() throws Exception {
		menu(0, 0, 2);
		CharacterSelectScreen s = room();
		assertEquals(Config.player.id, me(s).id);
		assertEquals("TestBan", me(s).name);
		assertEquals(Config.player.id, CharacterSelectScreen.getCurrentPlayer(s));
		until("a bot, ready, on the other team", () -> ((Unit) s.players.elementAt(1 - CharacterSelectScreen.getMyIndex(s) % 2)).enabled);
		// the host's right key starts, and a host may leave
		until("start key", () -> s.rightButton == field2(s, "eighthButton"));
		CharacterSelectScreen.getNinthButton(s).action.run();
		until("left", () -> GameCanvas.activeScreen == MainMenu.instance || GameCanvas.activeScreen == ListScreen.instance);
	}

	/** Jobs 17, 18, 19, 23, 21, 38 and the rules of a player who is not the host. */
	@Test
	public void b_lockedTable() throws Exception {
		// The second player takes table 0/0 and locks it with 1234.
		two.sendByteByteString((byte) 0, (byte) 0, "");
		await(8);
		two.sendStringFlush("1234");
		await(10);
		menu(0, 1);
		until("rooms", () -> GameCanvas.activeScreen == ScrollableListPanel.instance);
		key(-5);
		until("tables", () -> GameCanvas.activeScreen == ListScreen.instance && ListScreen.items.size() == 6);
		PacketHeader t = (PacketHeader) ListScreen.items.elementAt(0);
		// The first table is the one shown as locked.
		assertTrue(t.compressed);
		key(-5);
		assertSame(GameCanvas.mapScreen, GameCanvas.currentScreen);
		type("99");
		key(-21);
		until("refused", () -> message().equals("Sai mật khẩu bàn."));
		// The first centre key closes the refusal; the second opens the password entry on the same
		// table again.
		key(-5);
		key(-5);
		type("1234");
		key(-21);
		CharacterSelectScreen s = room();
		assertEquals(demoId, CharacterSelectScreen.getCurrentPlayer(s));
		assertNotNull(s.findPlayer(demoId));
		assertNull("only the host kicks", roomMenu(s, "Kick.."));
		// ready (the right key of a player who is not the host); a ready player cannot leave
		until("ready key", () -> s.rightButton == field2(s, "seventhButton"));
		key(-22);
		until("ready", () -> me(s).enabled);
		DataInputStream in = await(16);
		assertEquals(Config.player.id, in.readInt());
		assertTrue(in.readBoolean());
		CharacterSelectScreen.getNinthButton(s).action.run();
		assertEquals(Strings.cannotLeaveText(), message());
		key(-5);
		// chat: sent, shown over my seat; a second line within the cooldown stays in the box
		type("hi");
		// The first line is sent. The second, typed within the cooldown, is only sent once the
		// cooldown is 0.
		key(-5);
		in = await(9);
		assertEquals(Config.player.id, in.readInt());
		assertEquals("hi", in.readUTF());
		type("yo");
		key(-5);
		assertEquals("yo", CharacterSelectScreen.menuPanel.getText());
		until("cooldown over", () -> CharacterSelectScreen.getCooldown(s) == 0);
		key(-5);
		// The sender's 4-byte id comes first.
		assertEquals("yo", await(9).skipBytes(4) == 4 ? "yo" : "");
		two.sendText("chao");
		until("bubble", () -> {
			for (Object o : GameCanvas.overlays.toArray()) {
				try {
					if (o instanceof TextBubble && String.join(" ", (String[]) field(TextBubble.class, o, "lines")).equals("chao")) return true;
				} catch (Exception e) {
				}
			}
			return false;
		});
		// kicked by the host once no longer ready (job 38)
		key(-22);
		until("not ready", () -> !me(s).enabled);
		two.sendKick(Config.player.id);
		until("kick notice", () -> message().equals("Bạn đã bị chủ bàn mời ra khỏi bàn."));
		key(-5);
		until("table list", () -> GameCanvas.activeScreen == ListScreen.instance);
	}

	static Object field2(CharacterSelectScreen s, String name) {
		try {
			return field(CharacterSelectScreen.class, s, name);
		} catch (Exception e) {
			return null;
		}
	}

	/** Jobs 25, 26, 30 and 24 as the host, with the second player at the table. */
	@Test
	public void c_host() throws Exception {
		key(-2);
		key(-5);
		CharacterSelectScreen s = room();
		two.sendByteByteString((byte) 0, (byte) 1, "");
		await(8);
		// the table's map (75, before his seat) is in: its wait box no longer takes the taps
		until("second player", () -> s.findPlayer(demoId) != null && GameCanvas.currentScreen == null);
		// map: the fifth button opens the maps; a tap selects a tile in the column after the selected one, a second tap chooses it
		CharacterSelectScreen.getFifthButton(s).action.run();
		until("maps", () -> GameCanvas.activeScreen == LevelSelectScreen2.instance);
		// The column after the selected one, wrapping: with selected 2 of 3 columns, column 0.
		int col = ((int) field(LevelSelectScreen2.class, null, "selected") + 1) % (int) field(LevelSelectScreen2.class, LevelSelectScreen2.instance, "columns");
		// Tiles are 90 apart from x 55; the first row is at lineHeight + 33.
		LoginJobsTest.tap(55 + col * 90, Screen.lineHeight + 33);
		int map = (int) field(LevelSelectScreen2.class, null, "selected");
		assertTrue("a tapped tile stays selected", map >= 0);
		// Emptied so await(75) sees only the map sent by the second tap.
		got.clear();
		LoginJobsTest.tap(55 + col * 90, Screen.lineHeight + 33);
		assertEquals(map, await(75).readByte());
		until("map", () -> CharacterSelectScreen.selectedMap == map && GameCanvas.activeScreen == s);
		// bet: above my money only a message; else sent, and shown
		MenuItem bet = new MenuItem("", new ConnectAction3(new MenuBuildAction(new PlayerMenuAction(s))));
		bet.action.run();
		// One above Config.player.lastTime, the limit this bet is checked against.
		type(String.valueOf(Config.player.lastTime + 1));
		key(-21);
		until("limit", () -> message().startsWith(Strings.limitExceeded()));
		key(-5);
		bet.action.run();
		type("500");
		key(-21);
		DataInputStream in = await(19);
		// A short comes before the amount.
		in.readShort();
		assertEquals(500, in.readInt());
		until("bet", () -> CharacterSelectScreen.getRank(s) == 500);
		// start: refused while the other is not ready; then 94 asks both bags and the match begins
		GameCanvas.clearCurrentScreen();
		key(-22);
		until("not ready", () -> message().contains("chưa sẵn sàng"));
		key(-5);
		two.sendBoolean(true);
		until("ready mark", () -> s.findPlayer(demoId).enabled);
		// the host may kick, but not a ready player
		assertNotNull(roomMenu(s, "Kick.."));
		new StartOrLeaveAction(null, s.findPlayer(demoId)).run();
		assertEquals(Strings.cannotLeaveMessage(), message());
		key(-5);
		key(-22);
		await(94);
		// The second player answers 94 with a bag of eight -1 entries. The match starts with 20.
		two.sendItems(new int[] {-1, -1, -1, -1, -1, -1, -1, -1});
		await(20);
		until("battle", () -> GameCanvas.activeScreen == GameScreen.instance);
	}
}
