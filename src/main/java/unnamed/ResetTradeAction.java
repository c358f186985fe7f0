/*
 * Clears the current screen, empties the password field and gives it focus, so rightButton takes
 * the password field's button.
 */
package unnamed;

final class ResetTradeAction implements Action {

	private LoginScreen screen;

	/**
	 * Constructor.
	 * @param screen the LoginScreen.
	 */
	public ResetTradeAction(LoginScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void run() {
		GameCanvas.clearCurrentScreen();
		screen.focus = 1;
		screen.passwordField.setText("");
		screen.usernameField.active = false;
		screen.passwordField.active = true;
		screen.rightButton = screen.passwordField.button;
	}

}
