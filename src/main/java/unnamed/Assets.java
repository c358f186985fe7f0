/*
 * Static asset registry built on one libGDX AssetManager. loadAll must run first: it creates the
 * manager, queues the fonts and each listed file by extension, then blocks until all are loaded.
 * get and loadAsset then serve assets, loading any that are missing on demand, and dispose
 * releases the manager. open reads a raw internal file stream through a separate prefix.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class Assets {
	public static String pathPrefix = "res";
	public static String rmsDir = "rms/";
	public static String assetDir = "res";
	/**
	 * Null until loadAll runs, so get, loadAsset and dispose all depend on loadAll having been
	 * called.
	 */
	private static AssetManager manager;

	private Assets() {
	}

	public static void dispose() {
		manager.dispose();
	}

	public static <T> T get(String path, Class<T> type) {
		// One leading slash is stripped, and a separator is added because "res" has none, so
		// "/font/a.fnt" and "font/a.fnt" both become "res/font/a.fnt".
		String name = path.startsWith("/") ? path.substring(1) : path;
		String prefix = assetDir;
		String file = prefix + (prefix.endsWith("/") ? "" : "/") + name;
		return loadAsset(file, type);
	}

	public static <T> T loadAsset(String path, Class<T> type) {
		// On a miss the asset is queued and loaded synchronously; a failure is logged and returns
		// null instead of throwing.
		if (!manager.isLoaded(path, type)) {
			try {
				manager.load(path, type);
				manager.finishLoadingAsset(path);
			} catch (Exception e) {
				Gdx.app.error("Resources", "Failed to load asset: " + path, e);
				return null;
			}
		}

		return manager.get(path, type);
	}

	public static void loadAll() {
		FileHandle assetsDir = FileUtils.internalFile(assetDir);
		List<String> result = new ArrayList<>();
		FileUtils.listFilesRecursive(assetsDir, result);

		manager = new AssetManager();

		loadFile("font/default.fnt");
		loadFile("font/default.png");
		loadFile("font/monospace.fnt");
		loadFile("font/monospace.png");
		loadFile("font/proportional.fnt");
		loadFile("font/proportional.png");

		for (String path : result) {
			loadFile(path);
		}

		manager.finishLoading();
	}

	private static void loadFile(String path) {
		// Matching is by case-sensitive suffix, so "a.PNG" is reported as unknown and never
		// queued.
		if (path.endsWith(".png") || path.endsWith(".jpg") || path.endsWith(".jpeg")) {
			manager.load(path, Texture.class);
		} else if (path.endsWith(".mp3")) {
			manager.load(path, Music.class);
		} else if (path.endsWith(".wav")) {
			manager.load(path, Sound.class);
		} else if (path.endsWith(".fnt")) {
			manager.load(path, BitmapFont.class);
		} else if (path.endsWith(".p")) {
			manager.load(path, ParticleEffect.class);
		} else if (path.endsWith(".atlas")) {
			manager.load(path, TextureAtlas.class);
		} else {
			System.out.println("Unknown asset: " + path);
		}
	}
	
	public static InputStream open(String name) {
		// No separator is inserted here, so a name like "/a.bin" gives "res/a.bin" while "a.bin"
		// gives "resa.bin".
		return FileUtils.internalFile(pathPrefix + name).read();
	}
}
