package unnamed;

/**
 * Declines an invitation to a table (message 78): closes the invitation dialog.
 */
final class InviteDeclineAction implements Action {
	/**
	 * The lock is not kept; declining only clears the current screen.
	 */
	public InviteDeclineAction(Lock lock) {
	}

	@Override
	public final void run() {
		GameCanvas.clearCurrentScreen();
	}
}
