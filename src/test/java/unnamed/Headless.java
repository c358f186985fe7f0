package unnamed;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.kotcrab.vis.ui.VisUI;
import java.io.File;
import java.lang.reflect.Proxy;

/**
 * Test fixture: a headless libGDX app on the game's 320x480 screen whose local files live in a fresh
 * temp folder and whose internal files are assets/ (as for the desktop start).
 */
final class Headless {
	/** Gdx.files.local(p) is dir/a/p, so the desktop "../rms/" stays inside dir too. */
	static File dir;

	static void start() throws Exception {
		// HeadlessApplication is built once per JVM; later starts reuse it and only replace
		// graphics and files.
		if (Gdx.app == null) {
			new HeadlessApplication(new ApplicationAdapter() {});
		}
		// Every start gets a new folder. deleteOnExit removes it only if it is empty by then, so
		// stop() deletes the contents first.
		dir = java.nio.file.Files.createTempDirectory("pt").toFile();
		dir.deleteOnExit();
		Gdx.graphics = new MockGraphics() {
			public int getWidth() {
				return 320;
			}

			public int getHeight() {
				return 480;
			}
		};
		Files real = new HeadlessFiles();
		// Local paths map to dir/a/p. Internal paths gain the assets/ prefix unless they already
		// have it, so internal("x.png") and internal("assets/x.png") open the same file. Every
		// other call goes to the real HeadlessFiles.
		Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[] {Files.class},
			(p, m, a) -> m.getName().equals("local") ? real.absolute(dir + "/a/" + a[0])
				: m.getName().equals("internal") && !((String) a[0]).startsWith("assets/") ? real.internal("assets/" + a[0])
				: m.invoke(real, a));
	}

	/**
	 * Starts the client once per JVM as GameApp does (assets, fonts, the MIDlet's start), with a GL
	 * that does nothing; the canvas's game loop then runs on its own thread. The MIDlet's scheduler
	 * task is marked ended at once: the one scheduler run of the JVM (PlatformTest's) must not wait on it.
	 */
	static void game() throws Exception {
		// Returns before start(), so a second call neither rebuilds the client nor makes a new
		// folder.
		if (GameCanvas.instance != null) {
			return;
		}
		start();
		// A no-op GL: int methods give 0, boolean methods false, and all others null.
		Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class},
			(p, m, a) -> m.getReturnType() == int.class ? 0 : m.getReturnType() == boolean.class ? false : null);
		if (!VisUI.isLoaded()) {
			VisUI.load();
		}
		Assets.loadAll();
		UiFontSetup.installFonts();
		GameApp.instance = new GameApp(Config.class, 1f);
		GameApp.instance.screen = new Config();
		GameApp.instance.screen.onDispose();
		GameApp.instance.screen.dispose();
	}

	static void stop() {
		Gdx.files.absolute(dir.getPath()).deleteDirectory();
	}
}
