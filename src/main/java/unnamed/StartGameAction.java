package unnamed;

final class StartGameAction implements Action {

	private MenuOpenAction mainMenu;

	public StartGameAction(MenuOpenAction mainMenu) {
		this.mainMenu = mainMenu;
	}

	@Override
	public final void run() {
		// Sends the menu's selected option as a byte, then shows the confirmation message.
		PacketSender.getInstance().sendByteX(mainMenu.screen.selectedOption);
		GameCanvas.showOkMessage(Strings.confirmationText());
	}
}
