/*
 * Checks a confirmation entry against the owner's password field. On a match it starts a session
 * if the packet channel is not connected, or shows a cancel message if it is. On a mismatch it
 * opens a menu with a single OK item.
 */
package unnamed;

final class ConfirmAction6 implements Action {
    final LoginScreen owner;

    public ConfirmAction6(LoginScreen loginScreen) {
        this.owner = loginScreen;
    }

    @Override
    public final void run() {
        if (GameCanvas.mapScreen.inputField.getText().equals(this.owner.passwordField.getText())) {
            LoginScreen screen = this.owner;
            if (!PacketChannel.getInstance().connected) {
                LoginScreen.startSession();
            } else {
                GameCanvas.showCancelMessage(Strings.cancelMessage());
            }

            // The credentials are sent in both branches above, after the session start or the
            // message, with both fields lowercased.
            PacketSender.getInstance().sendTwoStrings(screen.usernameField.getText().toLowerCase(), screen.passwordField.getText().toLowerCase());
        } else {
            GameCanvas.menu.setup(Strings.confirmTitle(), null, new MenuItem("OK", new ResetTradeAction(this.owner)), null);
            GameCanvas.currentScreen = GameCanvas.menu;
        }
    }
}
