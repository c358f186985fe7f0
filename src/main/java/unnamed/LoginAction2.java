/*
 * Takes the map screen's input as the second value and then prompts for the third key. OK leads to
 * a password-change action and cancel leads to a close action.
 */
package unnamed;

/**
 * Reads the entered text and opens the next prompt.
 */
final class LoginAction2 implements Action {
    final LoginAction owner;
    private final String[] values;
    private final String[] keys;

    public LoginAction2(LoginAction owner, String[] values, String[] keys) {
        this.owner = owner;
        this.values = values;
        this.keys = keys;
    }

    @Override
    public final void run() {
        // An empty field shows an OK dialog with the login title instead of advancing.
        if (GameCanvas.mapScreen.inputField.getText().equals("")) {
            GameCanvas.showOkDialog(Strings.getLoginTitle(), new SelectTabAction(this));
            return;
        }

        // The values array is held by reference, so this write is visible to the caller and to the
        // next action, which gets the same array.
        this.values[1] = GameCanvas.mapScreen.inputField.getText();
        GameCanvas.mapScreen.showInput(this.keys[2], new PasswordChangeAction(this, this.values), new CloseAction2(this), 2);
    }
}
