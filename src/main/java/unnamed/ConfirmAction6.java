package unnamed;

final class ConfirmAction6 implements Action {
    final LoginScreen owner;

    public ConfirmAction6(LoginScreen loginScreen) {
        this.owner = loginScreen;
    }

    @Override
    public final void run() {
        // Proceeds only when the text in the map screen's expected field matches the password
        // field, otherwise shows a dialog whose OK button runs ResetTradeAction.
        if (GameCanvas.mapScreen.expectedText.getText().equals(this.owner.passField.getText())) {
            LoginScreen screen = this.owner;
            if (!PacketChannel.getInstance().connected) {
                LoginScreen.connect();
            } else {
                GameCanvas.showCancelMessage(Strings.cancelMessage());
            }

            // Both strings are lowercased before sending, and they are sent whether or not a
            // connection existed before this call.
            PacketSender.getInstance().sendTwoStrings(screen.userField.getText().toLowerCase(), screen.passField.getText().toLowerCase());
        } else {
            GameCanvas.menu.showDialog(Strings.confirmTitle(), null, new MenuItem("OK", new ResetTradeAction(this.owner)), null);
            GameCanvas.currentScreen = GameCanvas.menu;
        }
    }
}
