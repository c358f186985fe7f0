/*
 * Action that only clears the current canvas screen when run.
 */
package unnamed;

final class ResetScreenAction implements Action {
    public ResetScreenAction() {
    }

    @Override
    public final void run() {
        GameCanvas.clearCurrentScreen();
    }
}
