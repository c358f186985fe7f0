package unnamed;

import static org.junit.Assert.*;
import static unnamed.LoginJobsTest.*;

import java.lang.reflect.Field;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Jobs 8-10, 14, 96, 99-104, 106 and 109 as a user reaches them: the login menu (left soft key),
 * the options screen, the password prompts, against the stand-in server in-process.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SettingsJobsTest {
	/**
	 * server is the static field imported from LoginJobsTest. It is started only when it is still
	 * null, so when both classes run in one JVM they share one server. The port actually bound is
	 * read back through getPort().
	 */
	@BeforeClass
	public static void boot() throws Exception {
		Headless.game();
		if (server == null) {
			(server = new stubs.GameServer(0)).start();
		}
	}

	/** The text of the OK/confirm dialog now showing. */
	static String shown() throws Exception {
		// The field is read by its private name through reflection, so renaming MessageBox.lines
		// breaks this at run time, not at compile time.
		Field f = MessageBox.class.getDeclaredField("lines");
		f.setAccessible(true);
		// Gives "" rather than null when the dialog is not the current screen, so callers can
		// always call contains() or equals() on the result.
		return GameCanvas.currentScreen == GameCanvas.menu ? String.join(" ", (String[]) f.get(GameCanvas.menu)) : "";
	}

	/**
	 * Private field read by reflection, like lines in shown(); it is the selected row of the
	 * current MainMenu.instance.
	 */
	static int selected() throws Exception {
		Field f = MainMenu.class.getDeclaredField("selected");
		f.setAccessible(true);
		return f.getInt(MainMenu.instance);
	}

	static void waitShown(String part) throws Exception {
		// Polls every 10 ms and fails after 6000 tries, about one minute. The failure message
		// holds both the wanted part and the text showing.
		for (int i = 0; !shown().contains(part); i++) {
			assertTrue(part + " / " + shown(), i < 6000);
			Thread.sleep(10);
		}
	}

	/** The login form with this name and password typed, the left soft key pressed and the menu moved down to an entry. */
	static LoginScreen menuEntry(String name, String pass, int entry) throws Exception {
		// entry counts from 0; each Down below moves the popup one entry past the first, and Fire
		// picks it.
		LoginScreen s = form();
		s.usernameField.setText(name);
		s.passwordField.setText("");
		key(-2);
		type(pass);
		key(-21);
		// Checks that the left soft key opened the popup, so a change there fails here and not in
		// a later wait.
		assertTrue(GameCanvas.popupScreen.active);
		for (int i = 0; i < entry; i++) {
			key(-2);
		}
		key(-5);
		return s;
	}

	/** Job 8: the first entry asks for the password again; a different one is refused, the same registers, a taken name is refused. */
	@Test
	public void a8_register() throws Exception {
		// Address and port are set before the first entry, because registering connects to the
		// server.
		Config.ip = "127.0.0.1";
		Config.port = server.getPort();
		LoginScreen s = menuEntry("newbie", "abcd", 0);
		assertSame(GameCanvas.mapScreen, GameCanvas.currentScreen);
		// "abce" differs from "abcd" by one letter, so the client refuses without asking the
		// server.
		type("abce");
		key(-21);
		assertEquals(Strings.confirmTitle(), shown());
		key(-5);
		// The refusal empties the password field, so the password is typed again before the popup
		// is reopened.
		assertEquals("", s.passwordField.getText());
		type("abcd");
		key(-21);
		key(-5);
		type("abcd");
		key(-21);
		waitShown("Đăng ký thành công");
		key(-5);
		// Same name a second time: the server now holds newbie and refuses it.
		key(-21);
		key(-5);
		type("abcd");
		key(-21);
		waitShown("đã có người dùng");
		key(-5);
		s.startLogin();
		until("main menu", () -> GameCanvas.activeScreen == MainMenu.instance && GameCanvas.currentScreen == null);
	}

	/** Jobs 9, 99-104: the second entry opens the options; each change is stored at once in its range and the next start reads it back. */
	@Test
	public void b9_settings() throws Exception {
		menuEntry("test", "1", 1);
		until("options", () -> GameCanvas.activeScreen instanceof OptionsScreen);
		// Twelve Rights are more than the range allows, so speed stops at its top, 10, and is
		// stored at once.
		for (int i = 0; i < 12; i++) {
			key(-4);
		}
		assertEquals(10, GameCanvas.speed);
		assertEquals(10, GameUtil.loadFirstByte("speed"));
		// One Left gives speed 9, which sets a frame delay of 5 (g105 shows speed 0 giving 68).
		key(-3);
		assertEquals(5, GameCanvas.frameDelay);
		key(-2);
		// Twelve Lefts reach the bottom of the sound row. The two Rights then give 20, so each
		// step is 10 from 0.
		for (int i = 0; i < 12; i++) {
			key(-3);
		}
		key(-4);
		key(-4);
		assertEquals(20, GameUtil.loadFirstByte("sound"));
		assertEquals(20, LoginScreen.volume);
		key(-2);
		key(-4);
		// Only the range is checked, since the start value comes from whatever earlier runs
		// stored.
		int vibrate = GameUtil.loadFirstByte("vibrate");
		assertTrue(vibrate >= 0 && vibrate <= 10);
		// Rows are 35 px apart from centerY - 100. Row 3's middle is centerY - 100 + 105 + 17 =
		// centerY + 22, so this tap selects the graphics row.
		tap(GameCanvas.centerX, GameCanvas.centerY - 100 + 3 * 35 + 17);
		int graphic = GameScreen.mode;
		key(-4);
		// The mode wraps: from 2 a Right gives 0.
		assertEquals((graphic + 1) % 3, GameScreen.mode);
		assertEquals(GameScreen.mode, GameUtil.loadFirstByte("graphic"));
		// "Thấp" (2) keeps the map definitions that the next battle loads its ground from.
		int maps = MapObjectManager.mapEntries.size();
		// At most two presses, since the mode cycles through 0-2.
		while (GameScreen.mode != 2) {
			key(-4);
		}
		assertTrue(maps > 0);
		assertEquals(maps, MapObjectManager.mapEntries.size());
		key(-2);
		boolean rgb = Flags.drawRgb;
		key(-4);
		assertEquals(!rgb, Flags.drawRgb);
		// The stored byte is the opposite of the flag: 1 when drawRgb is now false.
		assertEquals(rgb ? 1 : 0, GameUtil.loadFirstByte("drawRGB"));
		key(-2);
		int block = GameUtil.loadFirstByte("blockInvite");
		key(-4);
		// Any stored value other than 1 counts as off and becomes 1.
		assertEquals(block == 1 ? 0 : 1, GameUtil.loadFirstByte("blockInvite"));
		key(-5);
		until("login", () -> GameCanvas.activeScreen == LoginScreen.instance);
		graphic = GameScreen.mode;
		// Both values are changed in memory before start(), so the asserts below prove start()
		// reads them from the stores rather than keeping leftovers.
		GameScreen.mode = (byte) ((graphic + 1) % 3);
		Flags.drawRgb = rgb;
		start();
		assertEquals(graphic, GameScreen.mode);
		assertEquals(!rgb, Flags.drawRgb);
	}

	/** Job 10: the third entry shows the help. */
	@Test
	public void c10_help() throws Exception {
		menuEntry("test", "1", 2);
		assertEquals(Strings.loginHelpText(), shown());
		key(-5);
		// Fire closes the help and leaves no dialog behind.
		assertNull(GameCanvas.currentScreen);
	}

	/** Job 14: the wipe entry asks first; cancel keeps the data, OK deletes every store, and the next start has nothing saved. */
	@Test
	public void d14_wipe() throws Exception {
		// Saved first so the wipe has stores to delete, and the cancel has data to keep.
		GameUtil.saveByte("remember", 1);
		GameUtil.saveString("caroun", "test");
		menuEntry("test", "1", 4);
		assertEquals(Strings.wipeDataQuestion(), shown());
		// The right soft key cancels the question; the stores stay.
		key(-22);
		assertNull(GameCanvas.currentScreen);
		assertNotNull(RecordStore.listStores());
		key(-21);
		// The popup opens on the first entry again, so four Downs are needed to reach the wipe
		// entry.
		for (int i = 0; i < 4; i++) {
			key(-2);
		}
		key(-5);
		key(-21);
		// With every store gone, listStores() gives null, not an empty array.
		assertNull(RecordStore.listStores());
		LoginScreen s = start();
		assertEquals(0, LoginScreen.rememberFlag);
		assertEquals("", s.usernameField.getText());
		// After a wipe, start() falls back to graphics mode 0 and volume 50.
		assertEquals(0, GameScreen.mode);
		assertEquals(50, LoginScreen.volume);
	}

	/** Job 96 and job 106: three prompts; two different new passwords are refused here, a wrong old one by the server, a right one changes it; the loudspeaker (46) reaches the ticker. */
	@Test
	public void e96_password() throws Exception {
		LoginScreen s = form();
		s.usernameField.setText("admin");
		s.passwordField.setText("admin123");
		Field f = ScrollingMessage.class.getDeclaredField("messages");
		f.setAccessible(true);
		// The ticker's private list, emptied so the contains() check below sees only what this
		// login adds.
		java.util.Vector<?> ticker = (java.util.Vector<?>) f.get(GameCanvas.spriteLoader);
		ticker.clear();
		login(s);
		assertTrue(ticker.contains("QuanTri vừa vào máy chủ."));
		String[][] tries = { { "admin123", "new1", "new2" }, { "wrong", "new1", "new1" }, { "admin123", "new1", "new1" } };
		String[] answers = { Strings.getPasswordMismatchMessage(), "Mật khẩu cũ không đúng.", "Đổi mật khẩu thành công." };
		for (int t = 0; t < 3; t++) {
			// Main menu row 4, then row 6 of the personal level; the wait between them sees the
			// second level by its Back label.
			while (selected() != 4) {
				key(-2);
			}
			key(-21);
			until("personal", () -> MainMenu.instance.rightButton.label.equals(Strings.backLabel()));
			while (selected() != 6) {
				key(-2);
			}
			key(-21);
			for (String text : tries[t]) {
				// Each of the three prompts is the map screen's input; typing before it shows
				// would be lost.
				until("prompt", () -> GameCanvas.currentScreen == GameCanvas.mapScreen);
				type(text);
				key(-21);
			}
			waitShown(answers[t]);
			key(-5);
			// Back to the main menu's first level, so the next try finds row 4 again.
			key(-22);
		}
		// Job 97: the main menu's right key asks, yes drops the connection and the login screen comes back.
		key(-22);
		assertEquals(Strings.mainMenuDialogText(), shown());
		key(-21);
		// Waits for the connection to drop as well, so the login below opens a new one.
		until("logged out", () -> GameCanvas.activeScreen == LoginScreen.instance && !PacketChannel.getInstance().connected);
		key(-5);
		s = form();
		s.usernameField.setText("admin");
		s.passwordField.setText("new1");
		login(s);
	}

	/** Job 109: the phone's other codes for the soft keys (-6, -7) and for fire (Enter) act as -21, -22 and -5, and taps on the bar press them too. */
	@Test
	public void f109_keys() throws Exception {
		StringBuilder log = new StringBuilder();
		// Each item logs its letter when pressed, so the final string shows the order in which the
		// codes and taps reached the three keys.
		GameCanvas.menu.setup("?", new MenuItem("L", () -> log.append('L')), new MenuItem("M", () -> log.append('M')), new MenuItem("R", () -> log.append('R')));
		GameCanvas.currentScreen = GameCanvas.menu;
		// -6, -7, 10 give L, R, M; the standard codes -21, -22, -5 give L, R, M again.
		for (int code : new int[] { -6, -7, 10, -21, -22, -5 }) {
			key(code);
		}
		// Left end, middle and right end of the bottom bar, giving L, M, R; in all "LRMLRMLMR".
		tap(5, GameCanvas.screenHeight - 5);
		tap(GameCanvas.centerX, GameCanvas.screenHeight - 5);
		tap(GameCanvas.screenWidth - 5, GameCanvas.screenHeight - 5);
		// Cleared so later tests do not find this dialog current.
		GameCanvas.currentScreen = null;
		assertEquals("LRMLRMLMR", log.toString());
	}

	/** Job 105's entries that need no battle: SPEED GAME (1-10, stored less one), CÀI SỐ FRAME (digits, -1 when blank), XEM GIỜ (the time at UTC+7). */
	@Test
	public void g105_v9() throws Exception {
		new SpeedOptionAction(new Options()).run();
		// The slider takes the raw code in onKeyDown (handleKey); the left flag it also sets is not its to clear.
		for (int i = 0; i < 11; i++) {
			GameCanvas.instance.onKeyDown(-3);
			GameCanvas.instance.onKeyUp(-3);
		}
		// Drops the left flag that the raw key downs left set.
		Screen.clearInput();
		key(-22);
		// The slider shows 1-10; at its bottom the speed and the store hold 0, one less.
		assertEquals(0, GameCanvas.speed);
		assertEquals(68, GameCanvas.frameDelay);
		assertEquals(0, GameUtil.loadFirstByte("speed"));
		new FrameLimitAction(new Options()).run();
		// Two -8 presses erase up to two characters left in the field, for example the "12" typed
		// here on the first run.
		key(-8);
		key(-8);
		// Only digits are kept, so "-12" gives 12.
		type("-12");
		key(-21);
		assertEquals(12, Soldier.maxTrailSteps);
		new FrameLimitAction(new Options()).run();
		key(-8);
		key(-8);
		key(-21);
		assertEquals(-1, Soldier.maxTrailSteps);
		// The hour is read first; the assert also passes if the hour turned over before the dialog
		// was read.
		int hour = java.time.ZonedDateTime.now(java.time.ZoneOffset.ofHours(7)).getHour();
		new ClockDisplayAction(new Options()).run();
		assertTrue(shown(), shown().startsWith("Bây giờ là: " + hour + ":") || java.time.ZonedDateTime.now(java.time.ZoneOffset.ofHours(7)).getHour() != hour);
		key(-5);
		// Puts speed back to 5 and recomputes its delay, so later tests see the default pace.
		GameCanvas.speed = 5;
		GameCanvas.updateFrameDelay();
	}
}
