/*
 * Shows an OK message on GameCanvas with the notice text from Strings.
 */
package unnamed;

final class RefreshTask implements Action {
	public RefreshTask(GameCallbacks owner) {
	}

	@Override
	public final void run() {
		GameCanvas.showOkMessage(Strings.noticeText());
	}
}
