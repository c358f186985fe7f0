package unnamed;

import static org.junit.Assert.*;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;
import java.lang.reflect.Proxy;
import java.util.function.BooleanSupplier;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Jobs 1-4, 98 and 110 as a user does them on the running client: keys and taps go to the canvas and its
 * game loop does the rest. A "start" is the canvas's own: the intro, which builds the screens anew.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LoginJobsTest {
	static stubs.GameServer server;

	@BeforeClass
	public static void boot() throws Exception {
		// Every test here drives the one game that Headless.game brings up, so state left by one
		// test is seen by the next.
		Headless.game();
	}

	@AfterClass
	public static void end() {
		PacketChannel.getInstance().reset();
		if (server != null) {
			server.stop();
			server = null;
		}
	}

	/**
	 * Polls every 10 ms and fails after 6000 polls, about a minute; the message names the screen
	 * showing then, to show where a flow stalled.
	 */
	static void until(String what, BooleanSupplier done) throws InterruptedException {
		for (int i = 0; !done.getAsBoolean(); i++) {
			assertTrue(what + " on " + GameCanvas.activeScreen, i < 6000);
			Thread.sleep(10);
		}
	}

	/**
	 * Input as the platform gives it, at the start of a frame on the game's thread: a call from
	 * another thread could land after a screen read the input and before it cleared it, and be lost.
	 */
	static void onFrame(Runnable input) throws InterruptedException {
		// A one-shot overlay: it removes itself before running the input, so the input runs in
		// exactly one frame on the game thread.
		Task2 call = new Task2() {
			public void handle(Painter painter) {
			}

			public void execute() {
				GameCanvas.overlays.removeElement(this);
				input.run();
			}
		};
		call.register();
		// The overlay leaving the list is the sign that the input has run.
		until("frame", () -> !GameCanvas.overlays.contains(call));
	}

	/** A key as the platform gives it (MIDP code or character): down, taken by a frame, up once that frame is over. */
	static void key(int code) throws InterruptedException {
		// Keys already held before this press are remembered, so a key that stays down does not
		// look like this press still waiting.
		boolean[] stuck = GameCanvas.keyPressedState.clone();
		onFrame(() -> GameCanvas.instance.onKeyDown(code));
		// The press has been taken once no key that was up before is still marked down.
		until("key " + code, () -> {
			for (int i = 0; i < stuck.length; i++) {
				if (GameCanvas.keyPressedState[i] && !stuck[i]) {
					return false;
				}
			}
			return true;
		});
		// The release waits one more frame, so the frame that took the press is over before the
		// key goes up.
		nextFrame();
		GameCanvas.instance.onKeyUp(code);
	}

	static void nextFrame() throws InterruptedException {
		int frame = GameCanvas.frameCounter;
		until("frame", () -> GameCanvas.frameCounter != frame);
	}

	static void type(String text) throws InterruptedException {
		// Each character goes as its own code, e.g. 't' as 116.
		for (char c : text.toCharArray()) {
			key(c);
		}
	}

	static void tap(int x, int y) throws InterruptedException {
		onFrame(() -> {
			// A tap is a drag and a release at the same point within one frame.
			GameCanvas.instance.onDrag(x, y);
			GameCanvas.instance.onRelease(x, y);
		});
		// pointerDragged going false means the release has been handled.
		until("tap", () -> !GameCanvas.pointerDragged);
	}

	/** A start: no connection, the intro runs and hands over to a new login screen, whose setup wizard comes first. */
	static LoginScreen start() throws InterruptedException {
		// Waits for the intro of the first start, so two intros never run at once.
		until("first start", () -> IntroScreen.instance == null);
		// No connection, and no dialog, popup or list left by an earlier test over the new
		// screens.
		PacketChannel.getInstance().reset();
		GameCanvas.clearCurrentScreen();
		GameCanvas.popupScreen.active = GameCanvas.listScreen.active = false;
		// The old instance is kept to tell the login screen the intro builds from the one before
		// it.
		LoginScreen before = LoginScreen.instance;
		new IntroScreen().show();
		until("login screen", () -> GameCanvas.activeScreen == LoginScreen.instance && LoginScreen.instance != before);
		return LoginScreen.instance;
	}

	/** A start, the wizard passed with Next, Next, Play, and the intro scene sped up until the form has landed. */
	static LoginScreen form() throws InterruptedException {
		LoginScreen s = start();
		// Next on the speed page, then Next on the graphic page.
		key(-5);
		key(-5);
		// Play on the sound page, then the same key again to speed the intro scene.
		key(-22);
		key(-22);
		// The form has landed once its left soft key is the menu command.
		until("form landed", () -> s.leftButton == s.menuCommand);
		return s;
	}

	/** Name and password typed into emptied fields; the focus ends on the password. */
	static void fill(LoginScreen s, String name, String password) throws InterruptedException {
		for (Task field : new Task[] {s.usernameField, s.passwordField}) {
			// Backspace (-8) until empty, so remembered text does not stay in front of what is
			// typed.
			while (!field.getText().isEmpty()) {
				key(-8);
			}
			type(field == s.usernameField ? name : password);
			if (field == s.usernameField) {
				// Down moves the focus from the name to the password.
				key(-2);
			}
		}
	}

	static void login(LoginScreen s) throws Exception {
		if (server == null) {
			(server = new stubs.GameServer(0)).start();
		}
		// The port is read after start, since port 0 asks for a free one.
		Config.ip = "127.0.0.1";
		Config.port = server.getPort();
		MainMenu before = MainMenu.instance;
		s.startLogin();
		// Logged in once a new main menu exists, the login screen is gone and no dialog is open.
		until("logged in", () -> MainMenu.instance != before && GameCanvas.activeScreen != s && GameCanvas.currentScreen == null);
		// One more frame, so anything opened on arrival is showing before the check.
		nextFrame();
		// Messages received earlier open on top of the main menu; its right key goes back.
		if (GameCanvas.activeScreen == ScrollableMenu.instance) {
			key(-22);
		}
		assertSame(MainMenu.instance, GameCanvas.activeScreen);
	}

	/** Job 1: the intro builds the screens and opens the login screen on the speed page, with the server list read. */
	@Test
	public void a1_intro() throws Exception {
		LoginScreen s = start();
		assertEquals(LoginScreen.MODE_SPEED, s.mode);
		assertTrue(Walker.nameTable.length > 0 && Walker.labelTable.length == Walker.nameTable.length);
	}

	/** Job 2: keys and the arrow boxes change speed (live), graphics and sound; Next saves; the next start reads them back. */
	@Test
	public void a2_wizard() throws Exception {
		LoginScreen s = start();
		int speed = GameCanvas.speed;
		key(-4);
		// Right (-4) raises the speed by one and wraps: 9 becomes 0.
		assertEquals((speed + 1) % 10, GameCanvas.speed);
		// A tap 25 px left of centre hits the left arrow box, which lowers the speed back.
		tap(GameCanvas.centerX - 25, GameCanvas.centerY);
		until("left arrow", () -> GameCanvas.speed == speed);
		while (GameCanvas.speed != 9) {
			key(-4);
		}
		// Speed 9 gives a frame delay of 5.
		assertEquals(5, GameCanvas.frameDelay);
		key(-5);
		assertEquals(LoginScreen.MODE_GRAPHIC, s.mode);
		assertEquals(9, GameUtil.loadFirstByte("speed"));
		// Left (-3) moves the graphic mode to (mode + 1) % 3 on this page, e.g. 2 to 0.
		int graphic = (GameScreen.mode + 1) % 3;
		key(-3);
		assertEquals(graphic, GameScreen.mode);
		key(-5);
		assertEquals(LoginScreen.MODE_SOUND, s.mode);
		assertEquals(graphic, GameUtil.loadFirstByte("graphic"));
		int volume = LoginScreen.volume;
		key(-3);
		// On the sound page Left lowers the volume by 10, never below 0.
		assertEquals(Math.max(volume - 10, 0), LoginScreen.volume);
		// Play mutes and saves sound 0, which the next start shows as 50%.
		key(-22);
		assertEquals(LoginScreen.MODE_LOGIN, s.mode);
		assertEquals(0, GameUtil.loadFirstByte("sound"));
		// The mode is changed in memory so that the next start can only show the saved value by
		// reading it back.
		GameScreen.mode = (byte) ((graphic + 1) % 3);
		start();
		assertEquals(graphic, GameScreen.mode);
		assertEquals(50, LoginScreen.volume);
	}

	/** Job 3, with the root screen's soft keys: typed keys go to the focused field, Up/Down move the focus and the keys that go with it. */
	@Test
	public void a3_typing() throws Exception {
		LoginScreen s = form();
		fill(s, "test", "1234567");
		// With the focus on the password, the right soft key is that field's delete button.
		assertSame(s.passwordField.button, s.rightButton);
		assertEquals("test", s.usernameField.getText());
		// The right soft key (a tap at the right of the bar) deletes in the focused field.
		tap(GameCanvas.screenWidth - 5, GameCanvas.screenHeight - 5);
		assertEquals("123456", s.passwordField.getText());
		key(-2);
		// Down from the password moves the focus to the remember toggle, which has no right key.
		assertNull(s.rightButton);
		// Two Ups go back to the name field.
		key(-1);
		key(-1);
		assertSame(s.usernameField.button, s.rightButton);
		assertSame(s.loginCommand, s.middleButton);
		// The left soft key opens the login menu; Down/Up move in it and wrap; the right key closes it.
		tap(5, GameCanvas.screenHeight - 5);
		assertTrue(GameCanvas.popupScreen.active);
		key(-2);
		// From the first item, Down then Up twice wraps to the last one.
		key(-1);
		key(-1);
		assertEquals(GameCanvas.popupScreen.items.size() - 1, GameCanvas.popupScreen.selectedIndex);
		key(-22);
		assertFalse(GameCanvas.popupScreen.active);
		// The centre soft key logs in; an empty name only brings a message.
		while (!s.usernameField.getText().isEmpty()) {
			key(-8);
		}
		tap(GameCanvas.centerX, GameCanvas.screenHeight - 5);
		// An empty name opens the message dialog instead of logging in; Fire closes it.
		assertSame(GameCanvas.menu, GameCanvas.currentScreen);
		key(-5);
		assertNull(GameCanvas.currentScreen);
	}

	/** Job 4: the toggle is saved at once; a login keeps name and password only while it is on; the next start fills them in. */
	@Test
	public void a4_remember() throws Exception {
		LoginScreen s = form();
		fill(s, "test", "123456");
		key(-2);
		int flag = LoginScreen.rememberFlag;
		key(-5);
		// The toggle is written to the "remember" store as soon as it is pressed, before any
		// login.
		assertEquals(1 - flag, GameUtil.loadFirstByte("remember"));
		// If it was on, it is now off; a second press turns it on again so that the login below
		// keeps the name and password.
		if (flag == 1) {
			key(-5);
		}
		login(s);
		assertEquals("test", GameUtil.loadString("caroun"));
		assertEquals("123456", GameUtil.loadString("caropass"));
		s = form();
		assertEquals(1, LoginScreen.rememberFlag);
		assertEquals("test", s.usernameField.getText());
		assertEquals("123456", s.passwordField.getText());
		key(-1);
		key(-5);
		// Turned off, the next login writes empty name and password.
		assertEquals(0, LoginScreen.rememberFlag);
		login(s);
		assertEquals("", GameUtil.loadString("caroun"));
		assertEquals("", GameUtil.loadString("caropass"));
	}

	/** Job 98: on the main menu a tap selects a row, a second tap opens it, Back returns; Up wraps to the last entry (options) and the left key opens it. */
	@Test
	public void a5_mainMenu() throws Exception {
		// Runs alone or after a4, which leaves the client on the main menu.
		if (GameCanvas.activeScreen != MainMenu.instance) {
			LoginScreen s = form();
			fill(s, "test", "123456");
			login(s);
		}
		MainMenu m = MainMenu.instance;
		key(-1);
		key(-2);
		// Row centre: rows start at y 80 and are 32 high, plus 16 to reach the middle; e.g. row 2
		// is at 80 + 64 + 16 = 160.
		int y = 80 + java.util.Arrays.asList(MainMenu.mainMenuLabels).indexOf(Strings.personalMenuLabel()) * 32 + 16;
		tap(GameCanvas.centerX, y);
		// The first tap only selects; the right key still reads the menu label.
		assertEquals(Strings.menuLabel(), m.rightButton.label);
		tap(GameCanvas.centerX, y);
		until("submenu", () -> m.rightButton.label.equals(Strings.backLabel()));
		key(-22);
		until("top level", () -> m.rightButton.label.equals(Strings.menuLabel()));
		key(-2);
		key(-2);
		key(-1);
		// The left soft key (-21) opens the selected entry.
		key(-21);
		until("options", () -> GameCanvas.activeScreen == OptionsScreen.current);
		key(-5);
		until("back to menu", () -> GameCanvas.activeScreen == m);
	}

	/** Widget2 (here the OK/Cancel box): left and centre run OK, right runs Cancel, by key or by a tap on the bar; other taps do nothing. */
	@Test
	public void a6_dialogKeys() throws Exception {
		StringBuilder log = new StringBuilder();
		Action ok = () -> log.append("ok ");
		Action cancel = () -> log.append("cancel ");
		int bar = GameCanvas.screenHeight - 5;
		// Left, centre and right of the soft key bar, then the screen centre, which hits no
		// button.
		int[][] taps = {{5, bar}, {GameCanvas.centerX, bar}, {GameCanvas.screenWidth - 5, bar}, {GameCanvas.centerX, GameCanvas.centerY}};
		for (int[] t : taps) {
			GameCanvas.showDialogTwoButtons("?", ok, cancel);
			tap(t[0], t[1]);
		}
		for (int k : new int[] {-21, -5, -22}) {
			GameCanvas.showDialogTwoButtons("?", ok, cancel);
			key(k);
		}
		GameCanvas.clearCurrentScreen();
		// The four taps give ok, ok, cancel and nothing; keys -21, -5 and -22 give ok, ok, cancel.
		assertEquals("ok ok cancel ok ok cancel ", log.toString());
	}

	/** Job 110: an effect is a tone at the set volume; muted, unknown, or without a sound device, nothing plays and nothing fails. */
	@Test
	public void a7_sound() throws Exception {
		Application app = Gdx.app;
		Audio audio = Gdx.audio;
		StringBuilder log = new StringBuilder();
		// The render thread, which Sound2 posts to, runs the post at once here.
		Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[] {Application.class},
			(p, m, a) -> m.getName().equals("postRunnable") ? run((Runnable) a[0]) : m.invoke(app, a));
		// Every sound made logs the byte length of its file; the Sound returned logs the volume of
		// each play.
		Gdx.audio = (Audio) Proxy.newProxyInstance(Audio.class.getClassLoader(), new Class<?>[] {Audio.class}, (p, m, a) -> {
			log.append(((FileHandle) a[0]).length()).append(' ');
			return Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class<?>[] {Sound.class},
				(q, n, b) -> n.getName().equals("play") && log.append(b[0]).append(' ') != null ? 1L : null);
		});
		try {
			Sound2.setVolume(50);
			Sound2.play(1);
			Sound2.play(2);
			Sound2.setVolume(0);
			Sound2.play(0);
			// Only effect 1 plays: a 44-byte header plus 70 ms at 44100 Hz, two bytes per sample,
			// 3087 × 2 = 6174 bytes, 6218 in all, at volume 0.5; effect 2 is unknown and volume 0
			// mutes effect 0.
			assertEquals((44 + 44100 * 70 / 1000 * 2) + " 0.5 ", log.toString());
			// Audio that throws on every call; play must swallow it.
			Gdx.audio = (Audio) Proxy.newProxyInstance(Audio.class.getClassLoader(), new Class<?>[] {Audio.class}, (p, m, a) -> {
				throw new GdxRuntimeException("no audio device");
			});
			Sound2.setVolume(100);
			Sound2.play(0);
		} finally {
			Gdx.app = app;
			Gdx.audio = audio;
			// Rebuilds Sound2 against the restored audio, so later tests do not use sounds made by
			// the proxies.
			Sound2.init();
		}
	}

	/**
	 * Runs the posted runnable at once; postRunnable returns nothing, so null.
	 */
	static Object run(Runnable r) {
		r.run();
		return null;
	}
}
