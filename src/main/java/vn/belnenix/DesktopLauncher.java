package vn.belnenix;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import unnamed.Config;
import unnamed.GameApp;

/**
 * Desktop start, the lwjgl3 counterpart of AndroidLauncher; run it with assets/ as the working folder.
 */
public class DesktopLauncher {

	public static void main(String[] args) {
		// Set before the game is created, as on Android.
		System.setProperty("microedition.platform", "Android");
		int width = 640, height = 960;
		// Same rule as AndroidLauncher: a 320-pixel-wide layout, rounded to the nearest 0.05.
		float realScale = (float) Math.round(20.0f * 320.0f / width) / 20.0f;
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setWindowedMode(width, height);
		// GameApp fixes its camera and sizes in create(), so the window keeps its size.
		config.setResizable(false);
		new Lwjgl3Application(new GameApp(Config.class, realScale), config);
	}
}
