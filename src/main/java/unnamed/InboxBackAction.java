package unnamed;

/**
 * Back key of the news list: returns to the main menu.
 */
final class InboxBackAction implements Action {
	/**
	 * The owner is not kept; running always shows the main menu.
	 */
	public InboxBackAction(Inbox owner) {
	}

	@Override
	public final void run() {
		MainMenu.instance.show();
	}
}
