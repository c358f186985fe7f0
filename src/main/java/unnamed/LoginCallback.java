package unnamed;

/**
 * After the "empty input" notice, brings the text prompt back.
 */
final class LoginCallback implements Action {
    /**
     * The parent action is not kept.
     */
    public LoginCallback(LoginAction parent) {
    }

    @Override
    public final void run() {
        // This switches straight to mapScreen with no other setup.
        GameCanvas.currentScreen = GameCanvas.mapScreen;
    }
}
