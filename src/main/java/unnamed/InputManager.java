/*
 * Builds the input multiplexer. The UI stage sees each event first, and only events it does not
 * consume fall through to an anonymous processor that forwards them to the current screen's
 * handler. Key events are coded 1 down, 2 up and 4 typed; touches are coded 1 down, 2 up and 3
 * dragged. Touch coordinates are multiplied by GameApp.zoom. The forwarding processor returns true
 * whenever a screen is current, so a processor added after it would see events only when no screen
 * is shown.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;

public class InputManager {


	private static InputMultiplexer multiplexer;

	public static InputMultiplexer getMultiplexer() {
		return multiplexer;
	}

	public static void setupInput() {


		// Each call builds a fresh multiplexer, so calling again drops processors added to the old
		// one.
		multiplexer = new InputMultiplexer();


		// Added first so UI widgets get input before the game screen.
		multiplexer.addProcessor(UiManager.getInstance().getStage());


		multiplexer.addProcessor(new InputProcessor() {
			@Override
			public boolean keyDown(int keycode) {
				ScreenManager screen = GameApp.instance.getCurrentScreen();
				if (screen != null) {

					screen.handler.onKeyEvent(1, keycode);
					return true;
				}
				return false;
			}

			@Override
			public boolean keyUp(int keycode) {
				ScreenManager screen = GameApp.instance.getCurrentScreen();
				if (screen != null) {
					screen.handler.onKeyEvent(2, keycode);
					return true;
				}
				return false;
			}

			@Override
			public boolean keyTyped(char character) {
				ScreenManager screen = GameApp.instance.getCurrentScreen();
				if (screen != null) {
					screen.handler.onKeyEvent(4, (int)character);
					return true;
				}
				return false;
			}

			@Override
			public boolean touchDown(int screenX, int screenY, int pointer, int button) {
				// Window pixels times zoom give game coordinates; with zoom 0.5, a touch at (200,
				// 100) becomes (100, 50). The int cast truncates toward zero.
				int gameX = (int)(screenX * GameApp.zoom);
				int gameY = (int)(screenY * GameApp.zoom);

				ScreenManager screen = GameApp.instance.getCurrentScreen();
				if (screen != null) {
					screen.handler.onTouchEvent(1, gameX, gameY);
					return true;

				}
				return false;
			}

			@Override
			public boolean touchUp(int screenX, int screenY, int pointer, int button) {
				int gameX = (int)(screenX * GameApp.zoom);
				int gameY = (int)(screenY * GameApp.zoom);

				ScreenManager screen = GameApp.instance.getCurrentScreen();
				if (screen != null) {
					screen.handler.onTouchEvent(2, gameX, gameY);
					return true;
				}
				return false;
			}

			@Override
			public boolean touchDragged(int screenX, int screenY, int pointer) {
				int gameX = (int)(screenX * GameApp.zoom);
				int gameY = (int)(screenY * GameApp.zoom);

				ScreenManager screen = GameApp.instance.getCurrentScreen();
				if (screen != null) {
					screen.handler.onTouchEvent(3, gameX, gameY);
					return true;
				}
				return false;
			}

			@Override
			public boolean mouseMoved(int screenX, int screenY) {
				// Hover, scroll and cancelled touches are not forwarded and return false, leaving
				// them to any later processor.
				return false;
			}

			@Override
			public boolean scrolled(float amountX, float amountY) {
				return false;
			}

			@Override
			public boolean touchCancelled(int screenX, int screenY, int pointer, int button) {
				return false;
			}
		});

		// Installs the multiplexer as the global processor, replacing any previous one.
		Gdx.input.setInputProcessor(multiplexer);

	}
}
