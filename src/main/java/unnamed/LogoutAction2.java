/*
 * Sends the map screen's input text through PacketSender with a flush, then shows the logout
 * message.
 */
package unnamed;

final class LogoutAction2  implements Action {
	
    public LogoutAction2(DialogAction2 dialogAction2) {
    }

	@Override
	public final void run() {
		PacketSender.getInstance().sendStringFlush(GameCanvas.mapScreen.inputField.getText());
		GameCanvas.showOkMessage(Strings.logoutMessage());
	}
}
