package unnamed;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Vector;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Jobs 83-85 and 87-95 (wheel, missions, the links menu: top-up, gift code, links, SMS; the event
 * notice) on the running client with keys and taps, against the stand-in started here on a free port.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RewardJobsTest {
	/**
	 * Started in boot on a free port and stopped in end.
	 */
	static stubs.GameServer server;
	/** The URLs the client handed to Gdx.net.openURI. */
	static final List<String> opened = new Vector<>();

	@BeforeClass
	public static void boot() throws Exception {
		Headless.game();
		(server = new stubs.GameServer(0)).start();
		Config.ip = "localhost";
		Config.port = server.getPort();
		Gdx.net = (Net) Proxy.newProxyInstance(Net.class.getClassLoader(), new Class<?>[] {Net.class},
			(p, m, a) -> m.getName().equals("openURI") && opened.add((String) a[0]) ? false : null);
		// Headless.game brings up the login screen first.
		SessionTest.until("login screen", () -> LoginScreen.instance != null);
		toMenu();
	}

	@AfterClass
	public static void end() {
		PacketChannel.getInstance().reset();
		server.stop();
	}

	static void toMenu() throws Exception {
		MainMenu m = SessionTest.loginToMenu();
		// A message may open over the menu on arrival; the right key closes it.
		LoginJobsTest.until("menu", () -> GameCanvas.activeScreen == m || GameCanvas.activeScreen == ScrollableMenu.instance);
		if (GameCanvas.activeScreen == ScrollableMenu.instance) {
			LoginJobsTest.key(-22);
		}
	}

	/** Main menu row top (then row sub of its submenu, when sub >= 0) chosen with Down and Fire. */
	static void open(int top, int sub) throws Exception {
		MainMenu m = MainMenu.instance;
		LoginJobsTest.until("main menu", () -> GameCanvas.activeScreen == m && GameCanvas.currentScreen == null);
		// A submenu left open by an earlier test is closed with Back first.
		if (m.rightButton.label.equals(Strings.backLabel())) {
			LoginJobsTest.key(-22);
			LoginJobsTest.until("top level", () -> m.rightButton.label.equals(Strings.menuLabel()));
		}
		for (int row : sub < 0 ? new int[] {top} : new int[] {top, sub}) {
			while ((int) field(m, "selected") != row) {
				LoginJobsTest.key(-2);
			}
			LoginJobsTest.key(-5);
			if (row == top && sub >= 0) {
				// A submenu opens with its first row selected and Back on the right key.
				LoginJobsTest.until("submenu", () -> (int) field(m, "selected") == 0 && m.rightButton.label.equals(Strings.backLabel()));
			}
		}
	}

	static void until(String text) throws Exception {
		LoginJobsTest.until(text, () -> {
			try {
				// message() may throw while no dialog is open; that counts as not yet.
				return text.equals(SessionTest.message());
			} catch (Exception e) {
				return false;
			}
		});
	}

	static Object field(Object o, String name) {
		try {
			// getDeclaredField sees only the object's own class, not inherited fields.
			java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static void set(Object o, String name, Object value) {
		try {
			java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			f.set(o, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static long xu() {
		// The xu balance is held in lastTime.
		return Config.player.lastTime;
	}

	/** The wheel's own key: held power past 20 spins (20 does not), and the needle stops on the prize the dialog names, paid for. */
	static void hold(WheelScreen w, int power) throws Exception {
		// Small screens hold with a touch at (centerX, 100), others with Fire.
		if (GameCanvas.isSmallScreen) {
			LoginJobsTest.onFrame(() -> GameCanvas.instance.onDrag(GameCanvas.centerX, 100));
		} else {
			LoginJobsTest.onFrame(() -> GameCanvas.instance.onKeyDown(-5));
		}
		LoginJobsTest.until("power " + power, () -> (int) field(w, "power") == power);
		if (GameCanvas.isSmallScreen) {
			LoginJobsTest.onFrame(() -> GameCanvas.instance.onRelease(GameCanvas.centerX, 100));
		} else {
			GameCanvas.instance.onKeyUp(-5);
		}
		// Two frames for the release to take effect.
		LoginJobsTest.nextFrame();
		LoginJobsTest.nextFrame();
	}

	/** Job 85: a spin of 1000 xu; the needle (pointing down, 270 degrees) lies in the winning sector. */
	@Test
	public void a1_wheel() throws Exception {
		open(0, 6);
		LoginJobsTest.until("wheel", () -> GameCanvas.activeScreen instanceof WheelScreen);
		WheelScreen w = WheelScreen.instance;
		long before = xu();
		long delay = GameCanvas.frameDelay;
		// Slow frames, so the hold can be released at exactly 20 or 25.
		GameCanvas.frameDelay = 150;
		try {
			hold(w, 20);
			// A power of 20 neither spins nor takes money.
			assertFalse(w.finished);
			assertEquals(before, xu());
			hold(w, 25);
			assertTrue(w.finished);
			// Fast frames again, so the wheel stops within the wait.
			GameCanvas.frameDelay = 5;
			// Painting keeps the turning wheel's angle under 360; there is no painting here, so the test does it.
			LoginJobsTest.until("prize", () -> {
				int angle = (int) field(w, "angle");
				if ((boolean) field(w, "stopping") && angle > 360) {
					set(w, "angle", angle - 360);
				}
				return GameCanvas.currentScreen == GameCanvas.menu;
			});
		} finally {
			GameCanvas.frameDelay = delay;
		}
		int slot = (int) field(w, "slotIndex");
		ItemMessage prize = (ItemMessage) ((Vector) field(w, "prizes")).elementAt(slot);
		assertEquals(prize.message, SessionTest.message());
		// Ten sectors of 36 degrees; a sector starts at angle + slot × 36, and the needle at 270
		// must lie within 36 degrees past it; e.g. angle 0, slot 7: 270 - 252 = 18.
		int start = (int) field(w, "angle") + slot * 36;
		assertTrue("needle in sector", Math.floorMod(270 - start, 360) <= 36);
		// A spin costs 1000; a prize of type 1 pays its amount back in xu.
		long paid = before - 1000 + (prize.type == 1 ? prize.amount : 0);
		LoginJobsTest.until("paid", () -> xu() == paid);
		LoginJobsTest.key(-5);
		LoginJobsTest.key(-22);
	}

	/** Jobs 83 and 84: the spin done shows its mission done; its reward is paid once, a second claim is refused. */
	@Test
	public void a2_missions() throws Exception {
		open(4, 3);
		LoginJobsTest.until("missions", () -> GameCanvas.activeScreen instanceof MissionScreen && GameCanvas.currentScreen == null);
		MissionScreen s = MissionScreen.instance;
		Vector missions = (Vector) field(s, "missions");
		assertEquals(5, missions.size());
		// Index 3 is the spin mission that a1 completed; index 1 is not done.
		MissionInfo spin = (MissionInfo) missions.elementAt(3);
		assertTrue(spin.completed && spin.have == 1 && !((MissionInfo) missions.elementAt(1)).completed);
		while (s.getSelected() != spin) {
			LoginJobsTest.key(-2);
		}
		long before = xu();
		LoginJobsTest.key(-5);
		until("Nhận thưởng 500 xu.");
		assertEquals(before + 500, xu());
		assertTrue(s.getSelected().reward.endsWith("(đã nhận)"));
		// The first Fire closes the reward message, the second claims again.
		LoginJobsTest.key(-5);
		LoginJobsTest.key(-5);
		until("Nhiệm vụ chưa hoàn thành hoặc đã nhận thưởng.");
		assertEquals(before + 500, xu());
		LoginJobsTest.key(-5);
		// A tap on a mission not done leaves it no claim button.
		LoginJobsTest.tap(20, 2 * Screen.lineHeight + 75 - (int) field(s, "targetScroll5"));
		assertEquals(1, field(s, "selected"));
		assertNull(s.middleButton);
		LoginJobsTest.key(-22);
	}

	/** Inbox row i activated with Fire. */
	static void pick(Inbox box, int i) throws Exception {
		LoginJobsTest.until("inbox", () -> GameCanvas.activeScreen == box && GameCanvas.currentScreen == null);
		while ((int) field(box, "selectedIndex") != i) {
			LoginJobsTest.key(i > (int) field(box, "selectedIndex") ? -2 : -1);
		}
		LoginJobsTest.key(-5);
	}

	/** Jobs 87-91, 93-95: the links; a card and a gift code are refused (no money moves), links go to openURI, SMS fails. */
	@Test
	public void a3_links() throws Exception {
		open(2, -1);
		LoginJobsTest.until("links", () -> Inbox.instance != null && GameCanvas.activeScreen == Inbox.instance);
		Inbox box = Inbox.instance;
		// Nine rows: 0 top-up, 2 gift code, 4 forum, 5 download, 6 and 7 notices, 8 the server
		// letter.
		assertEquals(9, ((Vector) field(box, "items")).size());
		long xu = xu();
		int luong = Config.player.level;
		pick(box, 0);
		// Two fields, each confirmed with the left soft key.
		LoginJobsTest.type("12345678");
		LoginJobsTest.key(-21);
		LoginJobsTest.type("99999");
		LoginJobsTest.key(-21);
		until("Nạp thẻ thất bại: máy chủ thử không nhận thẻ cào.");
		LoginJobsTest.key(-5);
		pick(box, 2);
		LoginJobsTest.type("ABC123");
		LoginJobsTest.key(-21);
		until("Mã quà tặng không hợp lệ hoặc đã hết hạn.");
		LoginJobsTest.key(-5);
		// Neither refusal changed xu or luong (level).
		assertTrue(xu == xu() && luong == Config.player.level);
		String name = Config.player.name;
		pick(box, 4);
		LoginJobsTest.key(-5);
		// The forum link carries the player name.
		LoginJobsTest.until("forum", () -> opened.contains("http://example.com/dien-dan?u=" + name));
		pick(box, 5);
		LoginJobsTest.until("download offer", () -> String.valueOf(SessionTest.message()).endsWith(". Tải về?"));
		LoginJobsTest.key(-21);
		LoginJobsTest.until("download", () -> opened.contains("http://example.com/tai-game"));
		LoginJobsTest.key(-22);
		// Rows 6 and 7 only show the notice text.
		for (int i = 6; i < 8; i++) {
			pick(box, i);
			until(Strings.noticeText());
			LoginJobsTest.key(-5);
		}
		pick(box, 8);
		until("Thư của máy chủ");
		LoginJobsTest.key(-21);
		until(Strings.dialogTitle());
		LoginJobsTest.key(-21);
		LoginJobsTest.until("server letter", () -> opened.contains("http://example.com/thu?u=" + name));
		LoginJobsTest.key(-22);
	}

	/** Job 92: after the spin, the next login brings the event entry (row 2); it opens the notice, whose close goes back. */
	@Test
	public void a4_eventNotice() throws Exception {
		toMenu();
		// After the spin, the event entry sits at downloadIndex.
		assertEquals("SỰ KIỆN", MainMenu.mainMenuLabels[MainMenu.downloadIndex]);
		open(MainMenu.downloadIndex, -1);
		LoginJobsTest.until("notice", () -> GameCanvas.activeScreen == DownloadScreen.instance);
		// DownloadScreen.title holds the download link.
		assertEquals("http://example.com/tai-game", DownloadScreen.title);
		assertEquals("Tải game", DownloadScreen.instance.middleButton.label);
		LoginJobsTest.key(-22);
		LoginJobsTest.until("back", () -> GameCanvas.activeScreen == MainMenu.instance);
	}
}
