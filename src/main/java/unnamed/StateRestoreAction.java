/*
 * Puts the login screen into mode 3 and assigns its soft buttons: right to the username field's
 * button, middle to the login command, left to the menu command.
 */
package unnamed;

final class StateRestoreAction implements Action {

    private LoginScreen target;

    public StateRestoreAction(LoginScreen lLoginScreen) {
        target = lLoginScreen;
    }

    @Override
    public final void run() {

        LoginScreen lLoginScreen = target;
        lLoginScreen.mode = 3;
        lLoginScreen.rightButton = lLoginScreen.usernameField.button;
        lLoginScreen.middleButton = lLoginScreen.loginCommand;
        lLoginScreen.leftButton = lLoginScreen.menuCommand;
    }
}
