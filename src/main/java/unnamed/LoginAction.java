package unnamed;

/**
 * When run, reads the map screen input. Empty text shows an OK dialog with a LoginCallback.
 * Otherwise the text is stored in response[0] and the input is shown again with params[1], where
 * LoginAction2 takes the next value and ClearTask handles the other choice. Both share the
 * response array.
 */
final class LoginAction implements Action {
    final MainMenu owner;
    private final String[] response;
    private final String[] params;

    public LoginAction(MainMenu owner, String[] response, String[] params) {
        this.owner = owner;
        this.response = response;
        this.params = params;
    }

    @Override
    public final void run() {
        if (GameCanvas.mapScreen.inputField.getText().equals("")) {
            GameCanvas.showOkDialog(Strings.emptyInputText(), new LoginCallback(this));
        } else {
            this.response[0] = GameCanvas.mapScreen.inputField.getText();
            GameCanvas.mapScreen.showInput(this.params[1], new LoginAction2(this, this.response, this.params), new ClearTask(this), 2);
            GameCanvas.currentScreen = GameCanvas.mapScreen;
        }
    }
}
