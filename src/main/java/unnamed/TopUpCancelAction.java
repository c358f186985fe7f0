package unnamed;

/**
 * Cancel of the top-up card input opened from the news list: closes the input.
 */
final class TopUpCancelAction implements Action {
	public TopUpCancelAction(Inbox owner) {
	}

	@Override
	public final void run() {
		// Only the overlay closes; nothing typed in it is sent.
		GameCanvas.clearCurrentScreen();
	}
}
