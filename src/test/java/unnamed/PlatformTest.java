package unnamed;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.GL20;
import com.kotcrab.vis.ui.VisUI;
import java.lang.reflect.Proxy;
import org.junit.Test;

/** The MIDlet layer: start-up through the scheduler, screen switching, key and touch delivery, exit. */
public class PlatformTest {
	static final StringBuffer log = new StringBuffer();
	static final Pad pad = new Pad();

	/** The MIDlet: its startApp (onDispose) shows the pad. */
	public static class Midlet extends PlatformBridge {
		public void onDispose() {
			log.append("start ");
			ScreenManager.forContext(this).setScreen(pad);
		}

		public void onPause() {
		}

		public void setFocus(boolean unconditional) {
			log.append("destroy ");
		}
	}

	/** Screen that logs the codes and points it is given. */
	static class Pad extends Widget4 {
		public void paint(Painter g) {
		}

		void onKeyDown(int k) {
			log.append("d" + k + " ");
		}

		void onKeyUp(int k) {
			log.append("u" + k + " ");
		}

		void onDrag(int x, int y) {
			log.append("p" + x + "," + y + " ");
		}

		void onRelease(int x, int y) {
			log.append("r" + x + "," + y + " ");
		}
	}

	/** GameApp's launch path starts the MIDlet once, shows its screen, and ends on notifyDestroyed. */
	@Test
	public void launchShowsScreenTakesInputAndEnds() throws Exception {
		Headless.start();
		// A GL that does nothing, so VisUI's skin (the screens' fonts) loads without a display.
		Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class},
			(p, m, a) -> m.getReturnType() == int.class ? 0 : m.getReturnType() == boolean.class ? false : null);
		if (!VisUI.isLoaded()) {
			VisUI.load();
		}
		GameApp.instance = new GameApp(Midlet.class, 1f);
		Thread game = new Thread(() -> {
			try {
				new ReflectiveLauncher(MidletScheduler.getInstance(), Midlet.class).reload();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		game.start();
		// Waits up to 250 × 20 ms, about 5 s, for the pad to be shown.
		for (int i = 0; i < 250 && (GameApp.instance.screen == null || GameApp.instance.getCurrentScreen().getCurrent() != pad); i++) {
			Thread.sleep(20);
		}
		// What InputManager forwards for keyDown/keyUp and touchDown/touchUp (its Stage needs a real GL).
		ScreenManager.InputHandler in = GameApp.instance.getCurrentScreen().handler;
		// Three key events give one down and one up in the log; the leading action 2 produces
		// nothing. DPAD_UP arrives as -1.
		in.onKeyEvent(2, Keys.DPAD_UP);
		in.onKeyEvent(1, Keys.DPAD_UP);
		in.onKeyEvent(2, Keys.DPAD_UP);
		// Touches follow the same pattern as keys: one press and one release logged, at (3, 4).
		in.onTouchEvent(2, 3, 4);
		in.onTouchEvent(1, 3, 4);
		in.onTouchEvent(2, 3, 4);
		// Disposing the screen ends the launcher thread, which the join then checks.
		GameApp.instance.screen.dispose();
		game.join(5000);
		assertFalse(game.isAlive());
		assertEquals("start d-1 u-1 p3,4 r3,4 ", log.toString());
		Headless.stop();
	}

	/** Keys reach the canvas under the MIDP codes it switches on (platform.md 1.5); others give 0. */
	@Test
	public void keyCodes() {
		int[] gdx = {Keys.DPAD_UP, Keys.DPAD_DOWN, Keys.DPAD_LEFT, Keys.DPAD_RIGHT, Keys.ENTER, Keys.F1, Keys.F2,
			Keys.DEL, Keys.SPACE, Keys.A, Keys.NUM_5, Keys.ESCAPE};
		// ESCAPE has no code, so 0; space, letters and digits come as their character: 32, 'a' 97,
		// '5' 53.
		int[] midp = {-1, -2, -3, -4, -5, -21, -22, -8, 32, 97, 53, 0};
		for (int i = 0; i < gdx.length; i++) {
			assertEquals(Keys.toString(gdx[i]), midp[i], KeyMapper.lookupKey(gdx[i]));
		}
	}
}
