/*
 * Clears the current canvas screen when run; the login screen argument is not kept.
 */
package unnamed;

final class ExitAction2 implements Action {
    public ExitAction2(LoginScreen loginScreen) {
    }

    @Override
    public final void run() {
        GameCanvas.clearCurrentScreen();
    }
}
