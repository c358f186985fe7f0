/*
 * Clears the current screen and shows the main menu instance; the constructor ignores its owner
 * argument.
 */
package unnamed;

final class ResetAction5 implements Action {
    public ResetAction5(ScrollableListPanel owner) {
    }

    @Override
    public final void run() {
        GameCanvas.currentScreen = null;
        MainMenu.instance.show();
    }
}
