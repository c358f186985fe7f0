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
		// Unlike ConfirmAction3, this clears the password field, so the user must type it again.
		GameCanvas.clearCurrentScreen();
		screen.focus = 1;
		screen.passField.setText("");
		screen.userField.enabled = false;
		screen.passField.enabled = true;
		screen.selected = screen.passField.target;
	}

}
