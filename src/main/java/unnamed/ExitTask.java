/*
 * Action that clears the canvas's current screen; the constructor argument is ignored.
 */
package unnamed;

final class ExitTask implements Action {
    public ExitTask(GameCallbacks callbacks) {
    }

    @Override
    public final void run() {
        GameCanvas.clearCurrentScreen();
    }
}
