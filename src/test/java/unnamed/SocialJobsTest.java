package unnamed;

import static org.junit.Assert.*;
import static unnamed.LoginJobsTest.*;
import static unnamed.SettingsJobsTest.shown;
import static unnamed.SettingsJobsTest.selected;
import static unnamed.SettingsJobsTest.waitShown;

import java.util.Vector;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Jobs 68-82 as a user reaches them from the main menu: friends, mail, inbox, rankings, clans and
 * the profile, on the running client against a fresh stand-in server started here.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SocialJobsTest {
	@BeforeClass
	public static void boot() throws Exception {
		Headless.game();
		until("login screen", () -> LoginScreen.instance != null);
		// a fresh client session on a fresh server: no mail left from other tests, the old connection closed
		ScrollableMenu.instance.items.removeAllElements();
		LoginScreen.loggedIn = false;
		PacketChannel.getInstance().reset();
		(server = new stubs.GameServer(0)).start();
		Config.ip = "127.0.0.1";
		Config.port = server.getPort();
		MainMenu before = MainMenu.instance;
		LoginScreen.startSession();
		PacketSender.getInstance().sendTwoStrings("test", "123456", Config.version);
		until("logged in", () -> MainMenu.instance != before && GameCanvas.activeScreen != LoginScreen.instance);
		if (GameCanvas.activeScreen == ScrollableMenu.instance) {
			key(-22);
		}
		GameCanvas.clearCurrentScreen();
	}

	static int level() throws Exception {
		java.lang.reflect.Field f = MainMenu.class.getDeclaredField("menuLevel");
		f.setAccessible(true);
		return f.getInt(null);
	}

	/** Back on the main menu's first level, then each row in turn: Down to it, Fire. */
	static void pick(int... rows) throws Exception {
		until("main menu", () -> GameCanvas.activeScreen == MainMenu.instance && GameCanvas.currentScreen == null);
		while (level() > 0) {
			int l = level();
			key(-22);
			until("up a level", () -> { try { return level() < l; } catch (Exception e) { return false; } });
		}
		for (int i = 0; i < rows.length; i++) {
			while (selected() != rows[i]) {
				key(-2);
			}
			key(-5);
			int l = i + 1;
			if (l < rows.length) {
				until("level " + l, () -> { try { return level() == l; } catch (Exception e) { return false; } });
			}
		}
	}

	static String names(Vector v) {
		StringBuilder b = new StringBuilder();
		for (Object o : v) {
			b.append(o instanceof Unit ? ((Unit) o).name : o instanceof CharacterData ? ((CharacterData) o).name : ((EntryData) o).name).append(',');
		}
		return b.toString();
	}

	static Game list(int mode, String names) throws InterruptedException {
		until("list " + names, () -> GameCanvas.activeScreen == Game.instance && Game.instance.mode == mode && names(Game.instance.items).equals(names));
		return Game.instance;
	}

	/** Job 68: Personal, 2nd entry: the friends with their levels. */
	@Test
	public void j68_friends() throws Exception {
		pick(4, 1);
		Game g = list(2, "DemoBan,QuanTri,HaiPhao,");
		assertEquals(12, ((Unit) g.items.elementAt(2)).frame);
	}

	/** Jobs 70 and 69: Menu removes the selected friend; an add needs 4 letters (the client's check), then finds him by his exact name only. */
	@Test
	public void j69_removeAndAddFriend() throws Exception {
		key(-21);
		key(-5);
		list(2, "QuanTri,HaiPhao,");
		key(-21);
		key(-2);
		key(-5);
		key(-21);
		assertEquals(Strings.nameTooShortMessage(), shown());
		key(-5);
		key(-21);
		key(-2);
		key(-5);
		type("demoban");
		key(-21);
		waitShown(Strings.noPlayersText());
		key(-5);
		key(-21);
		key(-2);
		key(-5);
		type("DemoBan");
		key(-21);
		list(2, "QuanTri,HaiPhao,DemoBan,");
	}

	/** Job 71: the middle key writes to the selected friend; an empty text sends nothing and the prompt stays. */
	@Test
	public void j71_message() throws Exception {
		key(-5);
		key(-21);
		assertSame(GameCanvas.mapScreen, GameCanvas.currentScreen);
		type("chao ban");
		key(-21);
		assertEquals(Strings.nameSentMessage(), shown());
		key(-5);
		key(-22);
	}

	/** Job 72: Personal, 6th entry: the newest mail on top, the unread count cleared; Select shows the text. */
	@Test
	public void j72_inbox() throws Exception {
		pick(4, 5);
		until("inbox", () -> GameCanvas.activeScreen == ScrollableMenu.instance);
		assertEquals("HaiPhao,Chào mừng,", names(ScrollableMenu.instance.items));
		assertEquals(0, GameCanvas.dialogHandler.count);
		key(-5);
		assertTrue(shown(), shown().contains("vào bàn bắn"));
	}

	/** Job 73: the body's left key replies to the sender; empty sends nothing; the entry is then marked answered. */
	@Test
	public void j73_reply() throws Exception {
		key(-21);
		key(-21);
		assertSame(GameCanvas.mapScreen, GameCanvas.currentScreen);
		type("ok");
		key(-21);
		assertEquals(Strings.nameSentMessage(), shown());
		key(-5);
		assertTrue(((EntryData) ScrollableMenu.instance.items.elementAt(0)).flag);
	}

	/** Job 74: Menu: add the sender as friend (he is one already), delete the entry, clear all, then add with no entry left (nothing); right key goes back. */
	@Test
	public void j74_housekeeping() throws Exception {
		key(-21);
		key(-2);
		key(-2);
		key(-2);
		key(-5);
		waitShown(Strings.statusFailedText());
		key(-5);
		key(-21);
		key(-5);
		assertEquals("Chào mừng,", names(ScrollableMenu.instance.items));
		key(-21);
		key(-2);
		key(-5);
		assertTrue(ScrollableMenu.instance.items.isEmpty());
		new OpenEntryAction(new OpenMenuAction(ScrollableMenu.instance)).run();
		assertNull("no entry, no friend request", GameCanvas.currentScreen);
		key(-22);
		until("main menu", () -> GameCanvas.activeScreen == MainMenu.instance);
	}

	/** Job 75 and paging: first category by cups; Right asks the next page, Left the one before; a mail to myself counts as unread until the inbox opens. */
	@Test
	public void j75_rankings() throws Exception {
		pick(4, 0, 0);
		Game g = list(0, "HaiPhao,TestBan,DemoBan,QuanTri,");
		assertEquals(1, ((Unit) g.items.elementAt(0)).index);
		key(-4);
		until("page 2", () -> Game.instance.cursor == 1 && Game.instance.items.isEmpty());
		key(-3);
		list(0, "HaiPhao,TestBan,DemoBan,QuanTri,");
		assertEquals(0, g.cursor);
		until("cooldown", () -> GameCanvas.transitionTimer == 0);
		key(-2);
		key(-5);
		type("xin chao");
		key(-21);
		until("mail", () -> ScrollableMenu.instance.items.size() == 1);
		assertEquals("xin chao", ((EntryData) ScrollableMenu.instance.items.elementAt(0)).text);
		assertEquals(1, GameCanvas.dialogHandler.count);
		key(-5);
		key(-22);
		pick(4, 5);
		until("inbox", () -> GameCanvas.activeScreen == ScrollableMenu.instance);
		assertEquals(0, GameCanvas.dialogHandler.count);
		key(-22);
	}

	/** Job 76 and paging: the clans, a press keeping the short list in place; Menu's first entry pages on, the second back, never before the first page. */
	@Test
	public void j76_clanList() throws Exception {
		pick(4, 2);
		LevelListScreen l = LevelListScreen.listScreen;
		until("clans", () -> GameCanvas.activeScreen == l && names(l.items).equals("Rồng Lửa,Bão Táp,"));
		onFrame(() -> GameCanvas.instance.onDrag(160, 400));
		nextFrame();
		nextFrame();
		assertEquals("a press keeps a short list at its top", 0, ItemJobsTest.field(l, "scrollTarget"));
		onFrame(() -> GameCanvas.instance.onRelease(160, 400));
		key(-21);
		key(-5);
		until("page 2", () -> l.category == 1 && l.items.isEmpty());
		key(-21);
		key(-2);
		key(-5);
		until("page 1", () -> l.category == 0 && l.items.size() == 2);
		key(-21);
		key(-2);
		key(-5);
		assertNull(GameCanvas.currentScreen);
	}

	/** Job 77: Continue shows a clan (none of its items in use); Back, Back; the main menu's Clan shows mine with its items' time left, scrolled by keys and drags. */
	@Test
	public void j77_clanDetails() throws Exception {
		key(-2);
		key(-5);
		until("detail", () -> GameCanvas.activeScreen == LevelListScreen.instance && "Bão Táp".equals(LevelListScreen.instance.level.name));
		assertEquals(0, LevelListScreen.instance.level.subItems.length);
		key(-22);
		until("list", () -> GameCanvas.activeScreen == LevelListScreen.listScreen);
		key(-22);
		pick(3);
		until("my clan", () -> GameCanvas.activeScreen == LevelListScreen.instance && "Rồng Lửa".equals(LevelListScreen.instance.level.name));
		CharacterData c = LevelListScreen.instance.level;
		assertEquals(2, c.subItems.length);
		assertTrue(c.durations[0] > 86400 && c.durations[1] < 86400);
		// as if the clan had more items than fit: Down held scrolls to the end, Up steps back from there
		LevelListScreen d = LevelListScreen.instance;
		java.lang.reflect.Field max = LevelListScreen.class.getDeclaredField("maxScroll");
		max.setAccessible(true);
		max.setInt(d, 1000);
		onFrame(() -> GameCanvas.instance.onKeyDown(-2));
		until("end", () -> { try { return ItemJobsTest.field(d, "scrollTarget").equals(1000); } catch (Exception e) { return false; } });
		onFrame(() -> GameCanvas.instance.onKeyUp(-2));
		onFrame(() -> GameCanvas.instance.onKeyDown(-1));
		nextFrame();
		onFrame(() -> GameCanvas.instance.onKeyUp(-1));
		onFrame(Screen::clearInput);
		int back = (Integer) ItemJobsTest.field(d, "scrollTarget");
		assertTrue("Up from " + back, back > 0 && back < 1000);
		// a second drag starts from where the first one left the view
		for (int drag = 0; drag < 2; drag++) {
			until("settled", () -> { try { return ItemJobsTest.field(d, "scrollOffset").equals(ItemJobsTest.field(d, "scrollTarget")); } catch (Exception e) { return false; } });
			int from = (Integer) ItemJobsTest.field(d, "scrollOffset");
			onFrame(() -> GameCanvas.instance.onDrag(160, 300));
			onFrame(() -> GameCanvas.instance.onMouseMove(160, 290));
			nextFrame();
			assertEquals(from + 10, ItemJobsTest.field(d, "scrollTarget"));
			onFrame(() -> GameCanvas.instance.onRelease(160, 290));
		}
	}

	/** Job 78: Menu, Members: the clan's players with their cups; Back returns to the clan. */
	@Test
	public void j78_members() throws Exception {
		key(-21);
		key(-5);
		list(5, "TestBan,DemoBan,");
		key(-22);
		until("clan", () -> GameCanvas.activeScreen == LevelListScreen.instance);
	}

	/** Job 79: xu takes digits only and nothing when empty; lượng beyond what I have is refused; the fund grows. */
	@Test
	public void j79_contribute() throws Exception {
		CharacterData c = LevelListScreen.instance.level;
		key(-21);
		key(-2);
		key(-5);
		key(-21);
		assertSame(GameCanvas.mapScreen, GameCanvas.currentScreen);
		type("5x00");
		assertEquals("500", GameCanvas.mapScreen.inputField.getText());
		key(-21);
		until("fund xu", () -> c.xu == 100500);
		key(-21);
		key(-2);
		key(-2);
		key(-5);
		type("1000");
		key(-21);
		waitShown("Bạn không đủ lượng.");
		key(-5);
		assertEquals(50, c.gold);
		key(-21);
		key(-2);
		key(-2);
		key(-5);
		type("20");
		key(-21);
		until("fund lượng", () -> c.gold == 70);
	}

	/** Job 80: Menu, Clan list; its Back returns to my clan, and that one's Back to the main menu. */
	@Test
	public void j80_backToList() throws Exception {
		key(-21);
		key(-1);
		key(-5);
		until("list", () -> GameCanvas.activeScreen == LevelListScreen.listScreen && LevelListScreen.listScreen.items.size() == 2);
		key(-22);
		until("my clan", () -> GameCanvas.activeScreen == LevelListScreen.instance);
		key(-22);
		until("main menu", () -> GameCanvas.activeScreen == MainMenu.instance);
	}

	/** Jobs 81 and 82: Personal, 5th entry: my clan in short; Play, 4th entry: the same with my level. */
	@Test
	public void j81_selfAndProfile() throws Exception {
		pick(4, 4);
		ProfileScreen p = ProfileScreen.instance;
		until("self", () -> GameCanvas.activeScreen == p && "Cùng nhau chiến thắng!".equals(p.title));
		assertEquals(2, p.coins);
		assertEquals(100500, p.xpCurrent);
		key(-22);
		p.title = null;
		pick(0, 3);
		until("profile", () -> GameCanvas.activeScreen == p && p.title != null && p.parent == MainMenu.instance);
		assertEquals(70, p.xpNext);
		key(-22);
	}
}
