package unnamed;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import java.io.File;
import java.lang.reflect.Proxy;

/** Test fixture: a headless libGDX app whose local files live in a fresh temp folder. */
final class Headless {
	/** Gdx.files.local(p) is dir/a/p, so the desktop "../rms/" stays inside dir too. */
	static File dir;

	static void start() throws Exception {
		if (Gdx.app == null) {
			new HeadlessApplication(new ApplicationAdapter() {});
		}
		dir = java.nio.file.Files.createTempDirectory("pt").toFile();
		dir.deleteOnExit();
		Files real = new HeadlessFiles();
		Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[] {Files.class},
			(p, m, a) -> m.getName().equals("local") ? real.absolute(dir + "/a/" + a[0]) : m.invoke(real, a));
	}

	static void stop() {
		Gdx.files.absolute(dir.getPath()).deleteDirectory();
	}
}
