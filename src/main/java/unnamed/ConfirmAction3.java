package unnamed;

final class ConfirmAction3 implements Action {

	private LoginScreen screen;

	/**
	 * Constructor.
	 * @param screen the LoginScreen.
	 */
	public ConfirmAction3(LoginScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void run() {
		// Move focus to the password field and clear the screen.
		screen.focus = 1;
		screen.usernameField.active = false;
		screen.passwordField.active = true;
		screen.rightButton = screen.passwordField.button;
		GameCanvas.clearCurrentScreen();
	}
}
