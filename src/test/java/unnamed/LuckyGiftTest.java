package unnamed;

import static org.junit.Assert.*;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Job 86: the lucky gift after a won match against the stand-in's bot: the overlay, a pick, the reveal, the close. */
public class LuckyGiftTest {
	@BeforeClass
	public static void boot() throws Exception {
		BattleJobsTest.boot();
	}

	@AfterClass
	public static void end() {
		BattleJobsTest.end();
	}

	/**
	 * Reads a private field by name, looked up on the object's own class.
	 */
	static Object field(Object o, String name) throws Exception {
		return RoomJobsTest.field(o.getClass(), o, name);
	}

	@Test
	public void giftAfterWin() throws Exception {
		RoomJobsTest.menu(0, 0, 2);
		BattleJobsTest.start();
		BattleJobsTest.myTurn();
		// The bot is knocked out on the stand-in; the next shot ends the match as won.
		Object battle = field(field(((java.util.Map<?, ?>) field(field(BattleJobsTest.server, "world"), "accounts")).get("test"), "board"), "battle");
		Object[] who = (Object[]) field(battle, "who");
		// Eight seats; every bot seat is marked dead so that the next shot ends the match.
		for (int s = 0; s < 8; s++) {
			if (who[s] != null && (boolean) field(who[s], "bot")) ((boolean[]) field(battle, "alive"))[s] = false;
		}
		BattleJobsTest.fire(10, 30, 3);
		LuckyGiftScreen g = LuckyGiftScreen.instance;
		BattleJobsTest.until("gift", () -> GameCanvas.currentScreen == g);
		assertTrue(LuckyGiftScreen.timer.getRemaining() > 0);
		assertEquals(0, g.mode);
		// lastTime holds the money balance, as RewardJobsTest.xu reads it.
		long money = Config.player.lastTime;
		// Right twice and the centre key: box 2 is picked and sent (-17), then opens with its prize.
		int mark = BattleJobsTest.sent.size();
		for (int k : new int[] {-4, -4, -5}) RoomJobsTest.key(k);
		BattleJobsTest.until("box opened", () -> g.slotItems[2].imageName != null);
		// The -17 message carries the picked box index as its first byte.
		assertEquals(2, BattleJobsTest.last(-17, mark).readByte());
		assertEquals(-1, g.slotIds[2]);
		FlickerSprite box = g.slotItems[2];
		if (box.kind == 1) {
			// The prize amount is the digits in the image name.
			long prize = Long.parseLong(box.imageName.replaceAll("[^0-9]", ""));
			BattleJobsTest.until("money", () -> Config.player.lastTime == money + prize);
		}
		// The finish key reveals all twelve; only the close key is left, and a pick sends nothing more.
		RoomJobsTest.key(-22);
		BattleJobsTest.until("revealed", () -> g.ready);
		for (int i = 0; i < 12; i++) assertEquals(-1, g.slotIds[i]);
		assertSame(box, g.slotItems[2]);
		assertNull(g.middleButton);
		mark = BattleJobsTest.sent.size();
		// A pick after the reveal.
		new GiftAction(g).run();
		BattleJobsTest.frames(5);
		assertNull(BattleJobsTest.last(-17, mark));
		RoomJobsTest.key(-21);
		BattleJobsTest.until("closed", () -> GameCanvas.currentScreen == null);
		// Under it the match's result; its key goes back to the room.
		RoomJobsTest.key(-5);
		RoomJobsTest.room();
	}
}
