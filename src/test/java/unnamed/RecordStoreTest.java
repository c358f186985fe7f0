package unnamed;

import static org.junit.Assert.*;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import java.lang.reflect.Proxy;
import java.util.Set;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** RecordStore and GameUtil's settings helpers: what is saved is there after close and reopen. */
public class RecordStoreTest {
	@Before
	public void setUp() throws Exception {
		Headless.start();
	}

	@After
	public void tearDown() {
		Headless.stop();
	}

	/** Each setting is record 1 of its own store; a second save overwrites it; clearAllStores wipes all. */
	@Test
	public void settingsSurviveCloseAndClear() {
		GameUtil.saveByte("speed", 7);
		GameUtil.saveByte("speed", 9);
		GameUtil.saveString("caroun", "an");
		assertEquals(9, GameUtil.loadFirstByte("speed"));
		assertEquals("an", GameUtil.loadString("caroun"));
		// Only the two stores saved are listed; "speed" appears once despite two saves.
		assertEquals(Set.of("speed", "caroun"), Set.of(RecordStore.listStores()));
		GameUtil.clearAllStores();
		// With no stores left, listStores gives null, not an empty array.
		assertNull(RecordStore.listStores());
		// A missing setting reads as -1 for a byte and "" for a string.
		assertEquals(-1, GameUtil.loadFirstByte("speed"));
		assertEquals("", GameUtil.loadString("caroun"));
	}

	/** Set and delete reach the file, and ids go on from the saved counter, never reused. */
	@Test
	public void recordsAndIdsSurviveReopen() throws Exception {
		RecordStore s = RecordStore.openStore("r");
		// Stores bytes 2 and 3 (offset 1, length 2).
		int a = s.addRecord(new byte[] {1, 2, 3}, 1, 2);
		int b = s.addRecord(new byte[] {4}, 0, 1);
		s.setRecord(a, new byte[] {5, 6}, 1, 1);
		s.deleteRecord(b);
		s.closeStore();
		s = RecordStore.openStore("r", false);
		assertArrayEquals(new byte[] {6}, s.getRecordData(a));
		assertEquals(1, s.getNumRecords());
		// Ids go on from the saved counter: 3 comes after 1 and 2 even though 2 was deleted.
		assertEquals(3, s.addRecord(new byte[0], 0, 0));
		try {
			s.getRecordData(b);
			fail();
		} catch (InfoDialog e) {
		}
		s.closeStore();
	}

	/** Missing, open, full and closed stores refuse with their own exception. */
	@Test
	public void storeErrors() throws Exception {
		try {
			RecordStore.openStore("none", false);
			fail();
		} catch (GameException2 e) {
		}
		try {
			RecordStore.deleteStore("none");
			fail();
		} catch (GameException2 e) {
		}
		RecordStore s = RecordStore.openStore("e");
		// Opening an open store again returns the same object.
		assertSame(s, RecordStore.openStore("e"));
		try {
			RecordStore.deleteStore("e");
			fail();
		} catch (GameException e) {
			// Deleting an open store throws GameException itself, not a subclass.
			assertEquals(GameException.class, e.getClass());
		}
		// A 1 MiB record fills the store; one more byte is refused.
		s.addRecord(new byte[1 << 20], 0, 1 << 20);
		try {
			s.addRecord(new byte[1], 0, 1);
			fail();
		} catch (WarningDialog e) {
		}
		s.closeStore();
		try {
			s.getNumRecords();
			fail();
		} catch (ErrorMessage e) {
		}
		RecordStore.deleteStore("e");
		assertFalse(Gdx.files.local("rms/e").exists());
	}

	/** Stores go to rms/ (HeadlessDesktop, Android) but to ../rms/ on Desktop. */
	@Test
	public void storeFolderFollowsAppType() {
		GameUtil.saveByte("h", 1);
		assertTrue(Gdx.files.local("rms/h").exists());
		Application app = Gdx.app;
		// Every Application call answers Desktop, so getType reports Desktop.
		Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(),
			new Class<?>[] {Application.class}, (p, m, a) -> Application.ApplicationType.Desktop);
		try {
			GameUtil.saveByte("d", 1);
		} finally {
			Gdx.app = app;
		}
		assertTrue(Gdx.files.local("../rms/d").exists());
	}
}
