/*
 * Action that makes the map screen current; its constructor argument is ignored.
 */
package unnamed;

final class ReturnToTitleAction implements Action {

	public ReturnToTitleAction(PasswordChangeAction paramUpdate2) {}

	@Override
	public final void run() {
		GameCanvas.currentScreen = GameCanvas.mapScreen;

	}
}
