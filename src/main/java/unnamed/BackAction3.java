/*
 * Action that clears the current screen when run; its callback argument is ignored.
 */
package unnamed;

final class BackAction3 implements Action {

    public BackAction3(Callback callback) {}

    @Override
    public final void run() {
        GameCanvas.clearCurrentScreen();
    }
}
