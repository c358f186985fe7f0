/*
 * Makes the map screen GameCanvas's current screen when this runs.
 */
package unnamed;

final class RestoreTask implements Action {
	public RestoreTask(ActivateGiftCodeAction owner) {
	}

	@Override
	public final void run() {
		GameCanvas.currentScreen = GameCanvas.mapScreen;
	}
}
