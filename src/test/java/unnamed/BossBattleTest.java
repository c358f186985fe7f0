package unnamed;

import static org.junit.Assert.*;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Job 51 on the running client against the stand-in: a table of the boss room (mode 7) played to its result. */
public class BossBattleTest {
	/**
	 * Static so the polling lambda can set it; the |= keeps it true once any poll has seen slot 4
	 * on turn.
	 */
	static boolean bossTurn;

	@BeforeClass
	public static void boot() throws Exception {
		BattleJobsTest.boot();
	}

	@AfterClass
	public static void end() {
		BattleJobsTest.end();
	}

	/** Job 51, through quick play's "ĐẤU TRÙM" (job 16): the boss room's table starts with the boss from 89 at index 4; it takes turns, the match ends, back to the room. */
	@Test
	public void bossBattle() throws Exception {
		RoomJobsTest.menu(0, 0, 6);
		CharacterSelectScreen room = RoomJobsTest.room();
		assertEquals(7, CharacterSelectScreen.screenMode);
		// the table's map (75) is in before the start key is pressed
		BattleJobsTest.until("start key", () -> !MapObjectManager.objects.isEmpty() && GameCanvas.currentScreen == null && room.rightButton != null
			&& Strings.eighthButtonLabel().equals(room.rightButton.label));
		RoomJobsTest.key(-22);
		BattleJobsTest.until("battle", () -> GameCanvas.activeScreen == GameScreen.instance && PlayerSlots.currentSlot >= 0 && GameScreen.turnMessage.isEmpty());
		BattleJobsTest.until("boss (89)", () -> PlayerSlots.findPlayerBySlot(4) != null);
		Soldier boss = PlayerSlots.findPlayerBySlot(4);
		// Slot 4 must be the same object held at index 4 of the players array, not a copy.
		assertSame(PlayerSlots.players[4], boss);
		assertTrue(boss.name.startsWith("Boss") && boss.hp == 300);
		// Each pass waits for our turn or a result, and fires only while no result is shown, so no
		// shot is sent after the match ends.
		while (GameScreen.turnMessage.isEmpty()) {
			BattleJobsTest.until("my turn or the end", () -> {
				// Checked on every poll, so a boss turn that falls between two of our turns still
				// counts if a poll lands inside it.
				bossTurn |= PlayerSlots.currentSlot == 4;
				return BattleJobsTest.isMyTurn() || !GameScreen.turnMessage.isEmpty();
			});
			if (GameScreen.turnMessage.isEmpty()) BattleJobsTest.fire(10, 30, 3);
		}
		assertTrue(bossTurn);
		BattleJobsTest.until("result", () -> GameScreen.turnMessage.equals(Strings.getTurnOtherText()));
		RoomJobsTest.key(-5);
		BattleJobsTest.until("room", () -> GameCanvas.activeScreen == CharacterSelectScreen.instance);
	}
}
