package unnamed;

/**
 * Copies the text from the input box into the user field.
 *
 */

final class SendNameAction implements Action {

	private LoginScreen screen;

	/**
	 * Constructor.
	 * @param screen the login screen.
	 */
	public SendNameAction(LoginScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void run() {
		// Ignore empty input.
		String name = GameCanvas.mapScreen.inputField.getText();
		// An empty input leaves the user field as it was, so a blank entry never wipes an earlier
		// name.
		if (!name.equals("")) {
			//set name
			screen.usernameField.setText(name);
		}
	}

}
