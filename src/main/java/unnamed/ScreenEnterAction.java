/*
 * Moves login focus from the username field to the password field, activating only the password
 * field, and takes that field's button as the right soft button.
 */
package unnamed;

final class ScreenEnterAction implements Action {
    private LoginScreen screen;

    public ScreenEnterAction(LoginScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        GameCanvas.clearCurrentScreen();

        LoginScreen screen = this.screen;
        screen.focus = 1;
        screen.usernameField.active = false;
        Task slot = screen.passwordField;
        slot.active = true;
        screen.rightButton = slot.button;
    }
}
