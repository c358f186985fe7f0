package unnamed;

import static org.junit.Assert.*;
import static unnamed.RoomJobsTest.*;

import java.io.DataInputStream;
import java.util.List;
import java.util.Vector;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Jobs 20, 22, 27-29, 31-34, 36 and 37 on the running client against the stand-in, with RoomJobsTest's
 * start, second player and helpers; what the client sends is copied as it goes out.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RoomJobs2Test {
	/**
	 * Written by whatever thread sends and read by the tests, so it is a synchronized list.
	 */
	static final List<PacketBuffer> sent = new Vector<>();

	@BeforeClass
	public static void boot() throws Exception {
		RoomJobsTest.boot();
		// Installed only after RoomJobsTest.boot has logged in, so the logins are not recorded.
		// Each packet is kept as a new buffer built from its type and bytes, then forwarded to the
		// client's channel.
		PacketSender.getInstance().setSession(p -> {
			sent.add(new PacketBuffer(p.type, p.toByteArray()));
			PacketChannel.getInstance().send(p);
		});
	}

	@AfterClass
	public static void end() {
		// Puts the channel back as the sender's session, so later classes send without the
		// recorder.
		PacketSender.getInstance().setSession(PacketChannel.getInstance());
		RoomJobsTest.end();
	}

	/** The last packet of that type the client sent, or null. */
	static DataInputStream last(int type) {
		PacketBuffer found = null;
		for (PacketBuffer p : sent) {
			// No break: a later packet of the same type replaces an earlier one, so the newest
			// wins.
			if (p.type == type) found = p;
		}
		return found == null ? null : found.getDataInput();
	}

	/** The room once its map (75, which follows the seats) is in. */
	static CharacterSelectScreen joined(int map) throws InterruptedException {
		// The seats arrive before the map (75), so waiting for the room alone could return before
		// the map is set.
		until("map", () -> CharacterSelectScreen.selectedMap == map);
		return room();
	}

	static boolean flag(CharacterSelectScreen s, String name) {
		return (boolean) field2(s, name);
	}

	/** Job 20: ignored while invites are blocked; declined it only closes; accepted it seats me at the locked table without its password. */
	@Test
	public void a_invitation() throws Exception {
		// The second player takes table 2/0 and sets password 77. Each request waits for its
		// answer before the next is sent.
		two.sendByteByteString((byte) 2, (byte) 0, "");
		await(8);
		two.sendStringFlush("77");
		await(10);
		// With blockInvite at 1 the invitation must show nothing. Nothing can be waited for, so
		// the fixed sleep gives the client time to show a box if it were going to.
		GameUtil.saveByte("blockInvite", 1);
		two.sendBooleanInt(false, Config.player.id);
		await(10);
		Thread.sleep(300);
		assertEquals("", message());
		GameUtil.saveByte("blockInvite", 0);
		two.sendBooleanInt(false, Config.player.id);
		until("invitation", () -> message().startsWith("DemoBan mời bạn"));
		// The right soft key declines: no box is left and the main menu stays.
		key(-22);
		assertNull(GameCanvas.currentScreen);
		assertSame(MainMenu.instance, GameCanvas.activeScreen);
		two.sendBooleanInt(false, Config.player.id);
		until("invitation", () -> message().startsWith("DemoBan mời bạn"));
		// The left soft key accepts.
		key(-21);
		CharacterSelectScreen s = joined(2);
		assertEquals(demoId, CharacterSelectScreen.getCurrentPlayer(s));
		assertEquals(2, CharacterSelectScreen.credits);
		// The join request carries table 2/0 with an empty password, yet the locked table lets me
		// in.
		DataInputStream in = last(8);
		assertEquals(2, in.readByte());
		assertEquals(0, in.readByte());
		assertEquals("", in.readUTF());
		CharacterSelectScreen.getNinthButton(s).action.run();
		until("main menu", () -> GameCanvas.activeScreen == MainMenu.instance);
	}

	/** Jobs 37, 27, 29 and 28 as the host of a table reached through the lists. */
	@Test
	public void b_hostSettings() throws Exception {
		menu(0, 1);
		until("rooms", () -> GameCanvas.activeScreen == ScrollableListPanel.instance);
		key(-5);
		until("tables", () -> GameCanvas.activeScreen == ListScreen.instance && ListScreen.items.size() == 6);
		key(-5);
		// The seats of the first table in the list, with map 0 once it has arrived.
		CharacterSelectScreen s = joined(0);
		// room info: room, table, map (name and preview), no bet
		assertEquals(0, CharacterSelectScreen.credits);
		assertEquals(Strings.getValueLabel() + ": 0", ListScreen.status);
		assertEquals(0, CharacterSelectScreen.selectedMap);
		assertNotNull(CharacterSelectScreen.mapImages[0]);
		assertEquals("Đồi Cỏ", MapObjectManager.objectNames[0]);
		assertEquals(0, CharacterSelectScreen.getRank(s));
		// password: host options, 2nd entry
		MenuBuildAction options = new MenuBuildAction(new PlayerMenuAction(s));
		new DialogAction2(options).run();
		type("55");
		key(-21);
		// the answer comes only after the request is sent
		until("password set", () -> message().equals("Đã đặt mật khẩu bàn."));
		// The password request (18) carries exactly what was typed.
		assertEquals("55", last(18).readUTF());
		key(-5);
		// name: 4th entry; an empty name does nothing
		new SwitchToMenuAction(options).run();
		// Confirming with the field still empty leaves the text screen open, so the name is typed
		// into that same screen.
		key(-21);
		assertSame(GameCanvas.mapScreen, GameCanvas.currentScreen);
		type("vui");
		key(-21);
		assertEquals(Strings.nameApplied(), message());
		assertEquals("vui", last(54).readUTF());
		assertEquals("vui", ListScreen.status);
		key(-5);
		// team size: 3rd entry, "2 vs 2"
		new ShowMatchMenuAction(options).run();
		// Two Downs from the first size reach "2 vs 2". It goes out as the player count: 2 + 2 =
		// 4.
		key(-2);
		key(-2);
		key(-5);
		until("size", () -> message().equals("Bàn 2 VS 2."));
		assertEquals(4, last(56).readByte());
		key(-5);
	}

	/** Jobs 31, 32, 33 and 34: invite a friend who then comes in; add him as a friend, see his clan, change team. */
	@Test
	public void c_players() throws Exception {
		CharacterSelectScreen s = room();
		// The second player leaves his table first, so he is free to be invited to mine.
		two.sendLeaveRequest();
		two.sendSignalT();
		await(6);
		CharacterSelectScreen.getSixthButton(s).action.run();
		// Exactly one friend is listed, and it must be the second player.
		until("friends", () -> GameCanvas.activeScreen == Game.instance && Game.instance.items.size() == 1);
		assertEquals(demoId, ((Unit) Game.instance.items.elementAt(0)).id);
		key(-5);
		// The invitation reaches him as 78. Its fields are read in order (flag, text, then the two
		// table bytes), and he joins the table those bytes name.
		DataInputStream in = await(78);
		assertFalse(in.readBoolean());
		in.readUTF();
		two.sendByteByteString(in.readByte(), in.readByte(), "");
		until("invite sent", () -> message().equals("Đã gửi lời mời tới DemoBan."));
		key(-5);
		key(-22);
		until("back", () -> GameCanvas.activeScreen == s && s.findPlayer(demoId) != null);
		// add as a friend (2nd button): done once he is not one, then failed
		PacketSender.getInstance().sendSelectItem(demoId);
		until("removed", () -> message().equals(Strings.statusDoneText()));
		key(-5);
		for (String result : new String[] {Strings.statusDoneText(), Strings.statusFailedText()}) {
			CharacterSelectScreen.getSecondButton(s).action.run();
			select("DemoBan");
			assertEquals(demoId, last(32).readInt());
			until(result, () -> message().equals(result));
			key(-5);
		}
		// clan info: DemoBan's clan; a bot has none
		new OpenPanelAction(new PlayerMenuAction(s)).run();
		select("DemoBan");
		until("clan", () -> message().startsWith("Clan: Rồng Lửa."));
		key(-5);
		new OpenPanelAction(new PlayerMenuAction(s)).run();
		select("Bot");
		until("no clan", () -> message().equals(Strings.getNoClanText()));
		key(-5);
		// change team (12th button): my seat moves to the other side
		int seat = CharacterSelectScreen.getMyIndex(s);
		CharacterSelectScreen.getTwelfthButton(s).action.run();
		// Seat parity is the team: the seat index must change parity and still hold me.
		until("moved", () -> CharacterSelectScreen.getMyIndex(s) % 2 != seat % 2 && me(s).id == Config.player.id);
	}

	/** Picks the popup entry whose label starts with name, with Down and the centre key. */
	static void select(String name) throws InterruptedException {
		until("popup", () -> GameCanvas.popupScreen.active);
		// Moves down from the current selection, so an entry above it is reached only after the
		// list wraps.
		while (!((MenuItem) GameCanvas.popupScreen.items.elementAt(GameCanvas.popupScreen.selectedIndex)).label.startsWith(name)) {
			key(-2);
		}
		key(-5);
	}

	/** Job 36: the room menu's 1st button closes the connection: a message over the login screen; the table sees me go. */
	@Test
	public void d_disconnect() throws Exception {
		CharacterSelectScreen s = room();
		CharacterSelectScreen.getFirstButton(s).action.run();
		assertEquals(Config.player.id, await(14).readInt());
		// the exit message, or the reader's lost-connection one when the socket's end is seen later
		until("login", () -> GameCanvas.activeScreen == LoginScreen.instance
			&& (message().equals(Strings.exitMessage()) || message().equals(Strings.sessionEndedText())));
		// and one may log in again (job 15)
		key(-5);
		// Lets the old session's reader end (up to 2 s) before a new session uses the channel.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (java.util.Arrays.toString(t.getStackTrace()).contains("MessageReader")) t.join(2000);
		}
		// Cleared so the wait below sees only the new login's player.
		Config.player = null;
		LoginScreen.startSession();
		PacketSender.getInstance().sendTwoStrings("test", "123456", Config.version);
		// the messages of the last session come first; their right key goes back to the main menu
		until("messages", () -> Config.player != null && GameCanvas.activeScreen == ScrollableMenu.instance);
		key(-22);
		until("main menu", () -> GameCanvas.activeScreen == MainMenu.instance);
	}

	/** Job 22: a tap opens the strip, the centre key the items; the chosen one fills the cell, a third of a kind is refused; 94 sends the strip. */
	@Test
	public void e_items() throws Exception {
		// As in c_players: the second player leaves his table so he is not seated at mine.
		two.sendLeaveRequest();
		two.sendSignalT();
		await(6);
		menu(0, 0, 2);
		CharacterSelectScreen s = room();
		// the bot's ready mark follows the map (75)
		until("bot", () -> ((Unit) s.players.elementAt(1 - CharacterSelectScreen.getMyIndex(s) % 2)).enabled && GameCanvas.currentScreen == null);
		LoginJobsTest.tap((int) field2(s, "headerY") + 5, (int) field2(s, "headerX") + 5);
		until("strip", () -> flag(s, "chatOpen"));
		assertEquals(0, CharacterSelectScreen.getSelectedCell(s));
		key(-5);
		until("items", () -> CharacterSelectScreen.isPanelOpen(s));
		key(-4);
		key(-4);
		key(-5);
		until("chosen", () -> s.slotIds[0] == 2 && !CharacterSelectScreen.isPanelOpen(s));
		// cells 2 and 3 hold item 1 already: a third one is refused
		key(-4);
		key(-5);
		until("items", () -> CharacterSelectScreen.isPanelOpen(s));
		key(-3);
		key(-5);
		// The limit is 2 of one kind, and the message shows that number.
		until("refused", () -> message().equals(Strings.maxReachedPrefix() + 2 + Strings.maxReachedSuffix()));
		key(-5);
		assertEquals(0, s.slotIds[1]);
		key(-22);
		until("strip closed", () -> !flag(s, "chatOpen"));
		key(-22);
		until("items closed", () -> !CharacterSelectScreen.isPanelOpen(s));
		// the host starts: 94 asks for the strip, the client sends it (68), and the battle begins
		until("start key", () -> s.rightButton == field2(s, "eighthButton"));
		key(-22);
		until("strip sent", () -> last(68) != null);
		byte[] strip = new byte[8];
		last(68).readFully(strip);
		// Cell 0 holds the chosen 2, cell 1 stays 0 after the refusal, and cells 2 and 3 hold item
		// 1.
		assertArrayEquals(new byte[] {2, 0, 1, 1, -2, -2, -2, -2}, strip);
		until("battle", () -> GameCanvas.activeScreen == GameScreen.instance);
	}
}
