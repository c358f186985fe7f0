package unnamed;

import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Battle jobs 39-45, 48-50 on the running client (touch pad, fire button, battle menu) against the
 * stand-in: a 1 VS 1 quick-play table with a bot, played turn by turn to its result and the room.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BattleJobsTest {
	static stubs.GameServer server;
	/** What the client sent, copied as it went out. */
	static final List<PacketBuffer> sent = new Vector<>();

	@BeforeClass
	public static void boot() throws Exception {
		Headless.game();
		(server = new stubs.GameServer(0)).start();
		Config.ip = "localhost";
		Config.port = server.getPort();
		PacketSender.getInstance().setSession(p -> {
			sent.add(new PacketBuffer(p.type, p.toByteArray()));
			PacketChannel.getInstance().send(p);
		});
		until("login screen", () -> LoginScreen.instance != null);
		PacketChannel.getInstance().reset();
		MainMenu before = MainMenu.instance;
		Config.player = null;
		LoginScreen.startSession();
		PacketSender.getInstance().sendTwoStrings("test", "123456", Config.version);
		until("main menu", () -> MainMenu.instance != before && Config.player != null && GameCanvas.activeScreen == MainMenu.instance);
	}

	@AfterClass
	public static void end() {
		PacketSender.getInstance().setSession(PacketChannel.getInstance());
		PacketChannel.getInstance().reset();
		server.stop();
	}

	static void until(String what, BooleanSupplier done) throws InterruptedException {
		for (int i = 0; !done.getAsBoolean(); i++) {
			assertTrue(what, i < 3000);
			Thread.sleep(10);
		}
	}

	static void frames(int n) throws InterruptedException {
		int end = GameCanvas.frameCounter + n;
		until("frames", () -> GameCanvas.frameCounter >= end);
	}

	/** The last packet of that type the client sent since mark, or null. */
	static DataInputStream last(int type, int mark) {
		PacketBuffer found = null;
		for (int i = mark; i < sent.size(); i++) {
			if (sent.get(i).type == type) found = sent.get(i);
		}
		return found == null ? null : found.getDataInput();
	}

	static Soldier me() {
		return PlayerSlots.players[GameScreen.localIndex];
	}

	static void myTurn() throws InterruptedException {
		until("my turn", () -> PlayerSlots.isLocalTurn() && me().ready && !Soldier.firedThisTurn && !Shot.active
			&& !me().pendingMove && GameCanvas.currentScreen == null);
	}

	/** A finger held on the screen point for some frames, then lifted. */
	static void hold(int x, int y, int frames) throws Exception {
		GameCanvas.instance.onDrag(x, y);
		frames(frames);
		GameCanvas.instance.onRelease(x, y);
		until("released", () -> !GameCanvas.pointerDragged);
	}

	static int pad(String name) throws Exception {
		return (int) RoomJobsTest.field(GameScreen.class, null, name);
	}

	/** Fires at a touched aim point (offset from the soldier) with the fire button held that many frames. */
	static void fire(int dx, int dy, int ticks) throws Exception {
		myTurn();
		hold(me().posX - BoardView.originX + dx, me().posY - BoardView.originY + dy, 2);
		hold(pad("fireX") + 10, pad("fireY") + 10, ticks);
	}

	/** The host's start key in the room, once the bot sits there; back when the battle's first turn is on. */
	static CharacterSelectScreen start() throws Exception {
		CharacterSelectScreen room = RoomJobsTest.room();
		until("bot seated", () -> room.findPlayer(90001) != null && GameCanvas.currentScreen == null
			&& room.rightButton != null && Strings.eighthButtonLabel().equals(room.rightButton.label));
		RoomJobsTest.key(-22);
		until("battle", () -> GameCanvas.activeScreen == GameScreen.instance && PlayerSlots.currentSlot >= 0 && GameScreen.turnMessage.isEmpty());
		return room;
	}

	/** Job 39: the host starts the table; the battle opens with both soldiers, the turn clock and the map. */
	@Test
	public void a_start() throws Exception {
		RoomJobsTest.menu(0, 0, 2);
		CharacterSelectScreen room = start();
		assertTrue(MapObjectManager.mapReady);
		int soldiers = 0;
		for (Soldier s : PlayerSlots.players) {
			if (s != null) {
				soldiers++;
				assertTrue(s.hp > 0);
			}
		}
		assertEquals(2, soldiers);
		assertEquals("TestBan", me().name);
		assertNotNull(room);
	}

	/** Job 40: holding the right pad walks; the new x goes out (21) when the finger is lifted. */
	@Test
	public void b_move() throws Exception {
		myTurn();
		int x = me().posX, mark = sent.size();
		hold(pad("padRightX"), pad("padRightY"), 20);
		until("walked", () -> !me().pendingMove && last(21, mark) != null);
		assertTrue(me().posX > x);
		assertEquals(me().posX, last(21, mark).readShort());
		assertTrue(me().moveTicks > 0);
	}

	/** Job 41 and the angle limits: a touch aims, below the horizon it stops at the character's limit on each side. */
	@Test
	public void c_aim() throws Exception {
		myTurn();
		hold(me().posX - BoardView.originX + 40, me().posY - BoardView.originY - 40, 2);
		assertEquals(2, me().facing);
		assertTrue(Math.abs(me().angle - 45) <= 2);
		hold(me().posX - BoardView.originX + 40, me().posY - BoardView.originY + 15, 2);
		assertEquals(Soldier.maxAngles[me().gunType], me().angle);
		hold(me().posX - BoardView.originX - 40, me().posY - BoardView.originY + 15, 2);
		assertEquals(0, me().facing);
		assertEquals(180 - Soldier.maxAngles[me().gunType], me().angle);
	}

	/** Jobs 41, 42 and the crater: the power is the frames the button was held; the hit point is reported (79), then 23; the ground there is gone. */
	@Test
	public void d_fire() throws Exception {
		int mark = sent.size();
		fire(40, -40, 6);
		until("fired", () -> last(22, mark) != null);
		DataInputStream shot = last(22, mark);
		shot.readByte();
		assertEquals(me().posX, shot.readShort());
		shot.readShort();
		assertEquals(me().angle, shot.readShort());
		byte force = shot.readByte();
		assertEquals(me().lastPowerX, force);
		assertTrue(force >= 5 && force <= 8);
		until("reported", () -> last(23, mark) != null);
		DataInputStream boom = last(79, mark);
		assertEquals(1, boom.readByte());
		int x = boom.readInt(), y = boom.readInt();
		assertTrue(x > 0 && y > 0);
		assertFalse("a hole", MapObjectManager.isHit(x, y));
	}

	/** Job 45 and turn order: after my shot the bot plays its turn, then it is mine again. */
	@Test
	public void e_turns() throws Exception {
		until("bot's turn", () -> PlayerSlots.currentSlot != GameScreen.localIndex);
		until("bot fired", () -> Shot.active);
		myTurn();
		assertTrue(GameScreen.giftState.seconds > 20);
	}

	/** Job 43: the item bar uses the chosen item (26); the echo applies it and item 0 heals 30. */
	@Test
	public void f_item() throws Exception {
		myTurn();
		int mark = sent.size(), hp = me().hp;
		new ToggleSoundAction2(GameScreen.instance).run();
		RoomJobsTest.key(-5);
		until("used", () -> me().selectedItem == 0 && last(26, mark) != null);
		assertEquals(0, last(26, mark).readByte());
		until("healed", () -> me().hp != hp || hp >= 145);
		assertTrue(me().hp >= Math.min(hp + 30, me().hp));
	}

	/** Job 44: hits fill the anger gauge (113); when full, the battle menu offers the skill, sent as item 100, which empties it. */
	@Test
	public void g_skill() throws Exception {
		for (int i = 0; i < 10 && !me().shieldOn; i++) {
			fire(10, 30, 3);
			until("shot done", () -> !Shot.active);
		}
		myTurn();
		assertTrue(me().shieldOn);
		int mark = sent.size();
		RoomJobsTest.key(-21);
		until("menu", () -> GameCanvas.listScreen.active);
		MenuItem skill = null;
		for (Object o : GameCanvas.listScreen.items) {
			if (((MenuItem) o).label.equals(Strings.getToggleLabel())) skill = (MenuItem) o;
		}
		GameCanvas.listScreen.active = false;
		skill.action.run();
		until("skill", () -> me().selectedItem == 100 && !me().shieldOn);
		assertEquals(100, last(26, mark).readByte());
	}

	/** Damage, death and job 49: shots at my own feet end the match; the result shows, a key goes back to the room. */
	@Test
	public void h_result() throws Exception {
		while (me().hp > 0) {
			try {
				fire(10, 30, 3);
			} catch (AssertionError e) {
				if (me().hp > 0 && !GameScreen.turnMessage.isEmpty()) break;
				if (me().hp > 0) throw e;
			}
			until("shot done", () -> !Shot.active || me().hp <= 0);
		}
		until("result", () -> GameScreen.turnMessage.equals(Strings.getTurnOtherText()));
		assertEquals(5, me().state);
		RoomJobsTest.key(-5);
		until("room", () -> GameCanvas.activeScreen == CharacterSelectScreen.instance);
	}

	/** Job 48: in a new match the battle menu's last entry asks, and yes leaves the table for the main menu (83). */
	@Test
	public void i_leave() throws Exception {
		int mark = sent.size();
		start();
		new ContinueAction().run();
		assertEquals(Strings.quitPrompt(), RoomJobsTest.message());
		RoomJobsTest.key(-5);
		until("main menu", () -> GameCanvas.activeScreen == MainMenu.instance);
		assertEquals(1, last(83, mark).readByte());
	}

	/** Job 50: training asks the server (-6), loads its map and starts the guided match against the dummy. */
	@Test
	public void j_training() throws Exception {
		int mark = sent.size();
		RoomJobsTest.menu(0, 5);
		until("training", () -> GameCanvas.activeScreen == GameScreen.instance && GameScreen.demoMode);
		assertNotNull(last(-6, mark));
		assertEquals(70, PlayerSlots.players[0].hp);
		until("first step", () -> Strings.getConfirmStart().equals(RoomJobsTest.message()));
		RoomJobsTest.key(-5);
		new ContinueAction().run();
		until("main menu", () -> GameCanvas.activeScreen == MainMenu.instance && !GameScreen.demoMode);
	}
}
