/*
 * Action that clears the current canvas screen when run.
 */
package unnamed;

final class CloseAction5 implements Action {
    public CloseAction5(MainMenu parent) {}

    @Override
    public final void run() {
        GameCanvas.clearCurrentScreen();
    }
}
