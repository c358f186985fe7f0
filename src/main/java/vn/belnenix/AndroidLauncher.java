/*
 * Starts the libGDX game on Android by deriving a scale factor from the screen's pixel width and
 * passing it, with the Config class, to GameApp under default backend settings.
 */
package vn.belnenix;

import android.os.Bundle;
import android.util.DisplayMetrics;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import unnamed.Config;
import unnamed.GameApp;

public class AndroidLauncher extends AndroidApplication {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.setProperty("microedition.platform", "Android");
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int displayWidth = metrics.widthPixels;
		// Scale relative to a 320-pixel-wide layout, rounded to the nearest 0.05
		float realScale = 320.0f / displayWidth;
		// For a 1080-pixel-wide display, 320/1080 ≈ 0.296, times 20 ≈ 5.93, which rounds to 6,
		// giving 0.30.
		realScale = (float) Math.round(20.0f * realScale) / 20.0f;
		initialize(new GameApp(Config.class,realScale), new AndroidApplicationConfiguration());
	}
}
