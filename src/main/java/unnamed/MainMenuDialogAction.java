package unnamed;

/**
 * "Đồng ý" of the main menu's quit question: drops the connection, as the room's exit entry does.
 */
final class MainMenuDialogAction implements Action {
	public MainMenuDialogAction(MainMenu menu) {
	}

	@Override
	public final void run() {
		// The connection is dropped before the message is shown, the same order the room's exit
		// entry uses.
		PacketSender.getInstance().disconnect();
		GameCanvas.showCancelMessage(Strings.exitMessage());
	}
}
