/*
 * Action that clears the current canvas screen when run.
 */
package unnamed;

final class ExitAction4 implements Action {
    @Override
    public final void run() {
        GameCanvas.clearCurrentScreen();
    }

    public ExitAction4() {}
}
