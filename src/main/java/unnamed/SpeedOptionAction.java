/*
 * Opens the shared text input to edit the game speed, prefilled with GameCanvas.speed + 1, and
 * makes it the current screen.
 */
package unnamed;

final class SpeedOptionAction implements Action {
    public SpeedOptionAction(Options owner) {
    }

    @Override
    public final void run() {
        GameCanvas.textInput.setup("T\u1ed1c \u0111\u1ed9 game (1-10)", GameCanvas.speed + 1, new SpeedSettingAction(), new ExitAction4());
        GameCanvas.currentScreen = GameCanvas.textInput;
    }
}
