/*
 * Flips the static GameScreen.showStatusIcons flag; the constructor argument is unused.
 */
package unnamed;

final class ToggleFlagAction implements Action {

	public ToggleFlagAction(GameScreen gameScreen) {
	}

	@Override
	public final void run() {
		GameScreen.showStatusIcons = !GameScreen.showStatusIcons;
	}
}
