/*
 * Clears the current game screen when run; the constructor argument is ignored.
 */
package unnamed;

final class ExitGameAction implements Action {

	public ExitGameAction(ActivateGiftCodeAction startCallback) {
	}

	@Override
	public final void run() {
		GameCanvas.clearCurrentScreen();
	}

}
