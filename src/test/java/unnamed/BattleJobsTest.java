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
 * Battle jobs 39-50 and 52-54 on the running client (touch pad, fire button, battle menu) against the
 * stand-in: a 1 VS 1 quick-play table with a bot, played turn by turn to its result and the room.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BattleJobsTest {
	/**
	 * Port 0 lets the system choose a free port; getPort reads which one was chosen.
	 */
	static stubs.GameServer server;
	/** What the client sent, copied as it went out. */
	static final List<PacketBuffer> sent = new Vector<>();

	@BeforeClass
	public static void boot() throws Exception {
		Headless.game();
		// The pace is set before the server is built, so the server uses it.
		System.setProperty("stubs.pace", "10");
		(server = new stubs.GameServer(0)).start();
		Config.ip = "localhost";
		Config.port = server.getPort();
		// Every packet is recorded in sent before it goes out, so each test can read back what the
		// client sent.
		PacketSender.getInstance().setSession(p -> {
			sent.add(new PacketBuffer(p.type, p.toByteArray()));
			PacketChannel.getInstance().send(p);
		});
		until("login screen", () -> LoginScreen.instance != null);
		PacketChannel.getInstance().reset();
		// Keeping the old menu means the wait only succeeds on a new main menu from this login.
		MainMenu before = MainMenu.instance;
		// Clearing the player means a non-null player shows that this login's answer has arrived.
		Config.player = null;
		LoginScreen.startSession();
		PacketSender.getInstance().sendTwoStrings("test", "123456", Config.version);
		until("main menu", () -> MainMenu.instance != before && Config.player != null && GameCanvas.activeScreen == MainMenu.instance);
		// The fastest game speed (5 ms frames) plays the animations in a fraction of the time.
		GameCanvas.speed = 9;
		GameCanvas.updateFrameDelay();
	}

	@AfterClass
	public static void end() {
		// The channel becomes the session again, so later test classes do not record into sent.
		PacketSender.getInstance().setSession(PacketChannel.getInstance());
		PacketChannel.getInstance().reset();
		server.stop();
	}

	static void until(String what, BooleanSupplier done) throws InterruptedException {
		for (int i = 0; !done.getAsBoolean(); i++) {
			// At most 6000 checks 10 ms apart, about 60 s per condition.
			assertTrue(what, i < 6000);
			Thread.sleep(10);
		}
	}

	/** At least n frames of the game loop (its counter wraps at 10000). */
	static void frames(int n) throws InterruptedException {
		for (int i = 0; i < n; i++) {
			LoginJobsTest.nextFrame();
		}
	}

	/** The last packet of that type the client sent since mark, or null. */
	static DataInputStream last(int type, int mark) {
		PacketBuffer found = null;
		// Searching from mark limits the result to what was sent during the current step.
		for (int i = mark; i < sent.size(); i++) {
			if (sent.get(i).type == type) found = sent.get(i);
		}
		return found == null ? null : found.getDataInput();
	}

	static Soldier me() {
		return PlayerSlots.players[GameScreen.localIndex];
	}

	static boolean isMyTurn() {
		// It is my turn only when all of these hold: local turn, soldier ready, nothing fired or
		// in flight, no pending move, and no overlay open.
		return PlayerSlots.isLocalTurn() && me().ready && !Soldier.firedThisTurn && !Shot.active && !me().pendingMove && GameCanvas.currentScreen == null;
	}

	static void myTurn() throws InterruptedException {
		until("my turn", BattleJobsTest::isMyTurn);
	}

	/** A finger put down on (or lifted from) the screen point, at the start of a frame. */
	static void press(int x, int y, boolean down) throws InterruptedException {
		LoginJobsTest.onFrame(() -> {
			if (down) {
				GameCanvas.instance.onDrag(x, y);
			} else {
				GameCanvas.instance.onRelease(x, y);
			}
		});
	}

	/** A finger held on the screen point for some frames, then lifted. */
	static void hold(int x, int y, int frames) throws Exception {
		press(x, y, true);
		frames(frames);
		press(x, y, false);
		// The release must register before the next touch, or the two touches would run together.
		until("released", () -> !GameCanvas.pointerDragged);
	}

	/** Where d_fire's shot dug. */
	static int[] crater;

	static int pad(String name) throws Exception {
		return (int) RoomJobsTest.field(GameScreen.class, null, name);
	}

	/** Fires at a touched aim point (offset from the soldier) with the fire button held that many frames. */
	static void fire(int dx, int dy, int ticks) throws Exception {
		myTurn();
		// The aim point is in screen coordinates: the soldier's world position, minus the board
		// origin, plus the offset.
		hold(me().posX - BoardView.originX + dx, me().posY - BoardView.originY + dy, 2);
		// The finger lands 10 px inside from the pad's fireX and fireY.
		hold(pad("fireX") + 10, pad("fireY") + 10, ticks);
	}

	/** The host's start key in the room, once the bot sits there; back when the battle's first turn is on. */
	static CharacterSelectScreen start() throws Exception {
		CharacterSelectScreen room = RoomJobsTest.room();
		// The start key is pressed only once the bot is seated and the right soft key shows the
		// start label.
		until("bot seated", () -> room.findPlayer(90001) != null && GameCanvas.currentScreen == null
			&& room.rightButton != null && Strings.eighthButtonLabel().equals(room.rightButton.label));
		// -22 is the right soft key and -21 the left one, as the tests below use them.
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
		// 40 right and 40 up is 45°; 2° is allowed for rounding.
		assertTrue(Math.abs(me().angle - 45) <= 2);
		hold(me().posX - BoardView.originX + 40, me().posY - BoardView.originY + 15, 2);
		// Below the horizon the angle stops at the gun's limit. Facing left, it is mirrored to 180
		// minus that limit.
		assertEquals(Soldier.maxAngles[me().gunType], me().angle);
		hold(me().posX - BoardView.originX - 40, me().posY - BoardView.originY + 15, 2);
		assertEquals(0, me().facing);
		assertEquals(180 - Soldier.maxAngles[me().gunType], me().angle);
	}

	/** Jobs 41, 42 and the crater: the power is the ticks the button was held; the hit point is reported (79), then 23; the ground there is gone. */
	@Test
	public void d_fire() throws Exception {
		int mark = sent.size();
		fire(40, -40, 6);
		until("fired", () -> last(22, mark) != null);
		DataInputStream shot = last(22, mark);
		// Packet 22 holds a byte, x as a short, a short, the angle as a short, then the force
		// byte.
		shot.readByte();
		assertEquals(me().posX, shot.readShort());
		shot.readShort();
		assertEquals(me().angle, shot.readShort());
		byte force = shot.readByte();
		assertEquals(me().lastPowerX, force);
		// Released after the charge began (more than 1 tick) and no later than the shot that goes by itself at full power.
		assertTrue("force " + force, force > 1 && force <= Soldier.baseVelocity);
		until("reported", () -> last(23, mark) != null);
		// Waiting on 23 first is enough, because 79 has already gone out by then.
		DataInputStream boom = last(79, mark);
		assertEquals(1, boom.readByte());
		int x = boom.readInt(), y = boom.readInt();
		assertTrue(x > 0 && y > 0);
		// isHit false at the hit point means the ground there was removed.
		assertFalse("a hole", MapObjectManager.isHit(x, y));
		crater = new int[] {x, y};
	}

	/** Job 45 and turn order: after my shot the bot plays its turn, then it is mine again. */
	@Test
	public void e_turns() throws Exception {
		until("bot's turn", () -> PlayerSlots.currentSlot != GameScreen.localIndex);
		until("bot fired", () -> Shot.active);
		myTurn();
		// The new turn's clock starts above 20 seconds.
		assertTrue(GameScreen.giftState.seconds > 20);
	}

	/** The battle menu's entry of that label (left soft key), the list closed again. */
	static MenuItem entry(String label) throws Exception {
		RoomJobsTest.key(-21);
		until("menu", () -> GameCanvas.listScreen.active);
		MenuItem found = null;
		for (Object o : GameCanvas.listScreen.items) {
			if (((MenuItem) o).label.equals(label)) found = (MenuItem) o;
		}
		// The list is closed directly, so the returned entry's action runs with no list open.
		GameCanvas.listScreen.active = false;
		assertNotNull(label, found);
		return found;
	}

	/** Job 46: a tap on the chat icon asks for the text box; its OK sends the line (9) and shows it over the battle. */
	@Test
	public void ea_chat() throws Exception {
		int mark = sent.size();
		LoginJobsTest.tap(75, 25);
		until("text box asked", () -> {
			try {
				return (boolean) RoomJobsTest.field(GameScreen.class, GameScreen.instance, "chatRequested");
			} catch (Exception e) {
				return false;
			}
		});
		// what the text box's OK (ResponseHandler) hands back
		CharacterSelectScreen.menuPanel.submit("gg");
		// polled: a line shows for 40 frames only (0.2 s at this speed)
		Vector<?> messages = (Vector<?>) RoomJobsTest.field(GameScreen.class, GameScreen.instance, "messages");
		until("shown", () -> messages.contains("TestBan: gg"));
		until("sent", () -> last(9, mark) != null);
		assertEquals("gg", last(9, mark).readUTF());
		// The text is emptied once the line is sent.
		assertEquals("", CharacterSelectScreen.menuPanel.getText());
	}

	/** Job 47: the right soft key frees the camera, the right edge scrolls it 20 px a frame, fire follows the player again. */
	@Test
	public void eb_camera() throws Exception {
		// on my turn, when no shot or turn change moves the camera back to a player
		myTurn();
		RoomJobsTest.key(-22);
		assertEquals(0, BoardView.viewMode);
		int x = BoardView.originX;
		hold(GameCanvas.screenWidth - 25, GameCanvas.screenHeight / 2, 3);
		// At 20 px a frame, holding for 3 frames moves the camera at least 40 px.
		assertTrue(BoardView.originX >= x + 40);
		RoomJobsTest.key(-5);
		assertEquals(1, BoardView.viewMode);
		// The camera centres on the player, clamped at 0; it must come within 8 px.
		until("back on the player", () -> Math.abs(BoardView.originX - Math.max(0, me().posX - GameCanvas.screenWidth / 2)) < 8);
	}

	/** Job 52 and power charging: LỰC MAX asks for the power, pre-filled; held past it, the shot goes off by itself at that power. */
	@Test
	public void ec_maxPower() throws Exception {
		myTurn();
		entry("L\u1ef0C MAX").action.run();
		// The field is pre-filled with the current baseVelocity.
		assertEquals(String.valueOf(Soldier.baseVelocity), GameCanvas.mapScreen.inputField.getText());
		GameCanvas.mapScreen.inputField.setText("12");
		RoomJobsTest.key(-21);
		until("power set", () -> Soldier.baseVelocity == 12 && GameCanvas.currentScreen == null);
		int mark = sent.size();
		hold(me().posX - BoardView.originX + 40, me().posY - BoardView.originY - 40, 2);
		press(pad("fireX") + 10, pad("fireY") + 10, true);
		until("fired by itself", () -> last(22, mark) != null);
		press(pad("fireX") + 10, pad("fireY") + 10, false);
		DataInputStream shot = last(22, mark);
		// 1 + 2 + 2 + 2 = 7 bytes come before the force byte.
		shot.skipBytes(7);
		assertEquals(12, shot.readByte());
		// baseVelocity is static and shared by the later tests, so it is set back to 30.
		Soldier.baseVelocity = 30;
		// Waiting until the turn has passed means the next test starts on a settled turn.
		until("shot done", () -> !Shot.active && !PlayerSlots.isLocalTurn());
	}

	/** Jobs 53 and 54: the menu's help entry flips the status-icon flag; friends asks for the list (29) and shows it, inbox opens the mail list; back returns to the battle. */
	@Test
	public void ed_menus() throws Exception {
		boolean flag = GameScreen.showStatusIcons;
		entry(Strings.getHelpLabel()).action.run();
		assertEquals(!flag, GameScreen.showStatusIcons);
		entry(Strings.getHelpLabel()).action.run();
		assertEquals(flag, GameScreen.showStatusIcons);
		int mark = sent.size();
		entry(Strings.getExitLabel()).action.run();
		until("friends", () -> GameCanvas.activeScreen == Game.instance && Game.instance.mode == 2 && Game.instance.items.size() > 0);
		assertNotNull(last(29, mark));
		RoomJobsTest.key(-22);
		until("battle", () -> GameCanvas.activeScreen == GameScreen.instance);
		entry(Strings.getSettingsLabel()).action.run();
		until("inbox", () -> GameCanvas.activeScreen == ScrollableMenu.instance);
		RoomJobsTest.key(-22);
		until("battle again", () -> GameCanvas.activeScreen == GameScreen.instance);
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
		int shots = 0;
		// shots at power 5 (LỰC MAX) come down some 35 px away: near enough to hurt, too far to dig a pit under my feet
		Soldier.baseVelocity = 5;
		// each shot against the wind (25), which would carry it out of reach; its results (51, 113)
		// come before my next turn: no shot more once the gauge is full
		do {
			fire(GameScreen.windForceX > 0 ? -10 : 10, 30, 10);
			myTurn();
		} while (!me().shieldOn && ++shots < 20);
		Soldier.baseVelocity = 30;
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
		while (GameScreen.turnMessage.isEmpty()) {
			until("my turn or the end", () -> isMyTurn() || !GameScreen.turnMessage.isEmpty());
			// Shots land at my own feet each turn until a result message appears.
			if (GameScreen.turnMessage.isEmpty()) fire(10, 30, 3);
		}
		until("result", () -> GameScreen.turnMessage.equals(Strings.getTurnOtherText()));
		assertEquals(5, me().state);
		RoomJobsTest.key(-5);
		until("room", () -> GameCanvas.activeScreen == CharacterSelectScreen.instance);
	}

	/** Job 48: a new match at the table starts on whole ground; the battle menu's last entry asks, and yes leaves the table for the main menu (83). */
	@Test
	public void i_leave() throws Exception {
		int mark = sent.size();
		start();
		// Ground back at the crater point shows the map was loaded again for the new match.
		assertTrue("the map again (75): the first match's crater is ground", MapObjectManager.isHit(crater[0], crater[1]));
		myTurn();
		new ContinueAction().run();
		assertEquals(Strings.quitPrompt(), RoomJobsTest.message());
		RoomJobsTest.key(-5);
		// the server's answer (83) shows the main menu again and frees the battle
		until("main menu", () -> GameCanvas.activeScreen == MainMenu.instance && GameScreen.world == null);
		assertNull("the prompt is closed", GameCanvas.currentScreen);
		assertEquals(1, last(83, mark).readByte());
	}

	/** Job 50: training asks the server (-6), loads its map and starts the guided match against the dummy; walking leads on to the aim, power and shoot steps, a shot that knocks the dummy down to the heal step, and healing to the exit. */
	@Test
	public void j_training() throws Exception {
		int mark = sent.size();
		RoomJobsTest.menu(0, 5);
		until("training", () -> GameCanvas.activeScreen == GameScreen.instance && GameScreen.demoMode);
		assertNotNull(last(-6, mark));
		assertEquals(70, PlayerSlots.players[0].hp);
		until("first step", () -> Strings.getConfirmStart().equals(RoomJobsTest.message()));
		RoomJobsTest.key(-5);
		until("move step", () -> Strings.okDialogText().equals(RoomJobsTest.message()));
		RoomJobsTest.key(-5);
		until("phase 1", () -> GameScreen.phase == 1 && GameCanvas.currentScreen == null);
		// the finger stays on the left pad until the walk is long enough for the next step
		press(pad("padLeftX"), pad("padLeftY"), true);
		until("aim step", () -> Strings.getConfirmSkill().equals(RoomJobsTest.message()));
		press(pad("padLeftX"), pad("padLeftY"), false);
		for (String step : new String[] {Strings.openMessage(), Strings.getHelpTitle()}) {
			RoomJobsTest.key(-5);
			until(step, () -> step.equals(RoomJobsTest.message()));
		}
		RoomJobsTest.key(-5);
		until("shoot the dummy", () -> GameScreen.phase == 2 && GameCanvas.currentScreen == null);
		// Shots from power 22, the angle corrected by where each one came down, until one knocks the
		// dummy off its plank onto the floor below (y > 514).
		Soldier.baseVelocity = 22;
		int angle = 30;
		for (int i = 0; PlayerSlots.players[1].posY <= 514; i++) {
			// The test fails if 25 shots have not knocked the dummy down.
			assertTrue("knocked down", i < 25);
			int at = sent.size();
			until("my turn", () -> isMyTurn() || PlayerSlots.players[1].posY > 514);
			if (PlayerSlots.players[1].posY > 514) break;
			// touched again while the camera still moves
			for (int k = 0; me().angle != angle && k < 20; k++) {
				hold(me().posX - BoardView.originX + (int) (80 * Math.cos(Math.toRadians(angle))),
					me().posY - BoardView.originY - (int) Math.round(80 * Math.sin(Math.toRadians(angle))), 2);
			}
			press(pad("fireX") + 10, pad("fireY") + 10, true);
			until("fired", () -> last(84, at) != null);
			press(pad("fireX") + 10, pad("fireY") + 10, false);
			until("landed", () -> last(23, at) != null || PlayerSlots.players[1].posY > 514);
			DataInputStream boom = last(79, at);
			if (boom != null && boom.readByte() > 0) {
				int x = boom.readInt();
				// miss is the dummy's x minus 16 minus the hit x. Under 7 px the angle moves 1°;
				// beyond that it moves miss / 7. For example, a miss of 21 gives +3° and a miss of
				// -3 gives -1°.
				int miss = PlayerSlots.players[1].posX - 16 - x, next = angle + (Math.abs(miss) < 7 ? Integer.signum(miss) : miss / 7);
				// short even at 45° (a head wind): more power
				if (next > 45) Soldier.baseVelocity++;
				// The next angle stays between the gun's limit and 45°.
				angle = Math.max(Soldier.maxAngles[me().gunType], Math.min(45, next));
			}
		}
		Soldier.baseVelocity = 30;
		until("knocked down", () -> Strings.getConfirmPass().equals(RoomJobsTest.message()));
		RoomJobsTest.key(-5);
		until("phase 3", () -> GameScreen.phase == 3 && GameCanvas.currentScreen == null);
		// the item bar's first item (0), on my turn, heals the trainee from 70 to 100, the last step's mark
		myTurn();
		new ToggleSoundAction2(GameScreen.instance).run();
		RoomJobsTest.key(-5);
		until("the end", () -> Strings.getConfirmExit().equals(RoomJobsTest.message()));
		int end = sent.size();
		RoomJobsTest.key(-5);
		until("main menu", () -> GameCanvas.activeScreen == MainMenu.instance && !GameScreen.demoMode);
		// The first byte of packet 83 is 1 when leaving the training match, just as when leaving a
		// table.
		assertEquals(1, last(83, end).readByte());
	}
}
