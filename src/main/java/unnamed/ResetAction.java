/*
 * Action that clears the current GameCanvas screen when run.
 */
package unnamed;

final class ResetAction implements Action {

    public ResetAction() {
    }

    @Override
    public final void run() {
        GameCanvas.clearCurrentScreen();
    }
}
