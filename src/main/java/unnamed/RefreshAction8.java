/*
 * Clears GameCanvas's current screen when run, and does nothing else.
 */
package unnamed;

final class RefreshAction8 implements Action {
    public RefreshAction8(ConnectAction2 connectAction2) { }

    @Override
    public final void run() {
        GameCanvas.clearCurrentScreen();
    }
}
