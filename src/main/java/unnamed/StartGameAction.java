package unnamed;

final class StartGameAction implements Action {

	private MenuOpenAction mainMenu;

	public StartGameAction(MenuOpenAction mainMenu) {
		this.mainMenu = mainMenu;
	}

	@Override
	public final void run() {
		// Asks for the next page of the clan list, then shows the confirmation message.
		PacketSender.getInstance().sendByteX((byte) (mainMenu.screen.category + 1));
		GameCanvas.showOkMessage(Strings.confirmationText());
	}
}
