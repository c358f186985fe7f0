/*
 * An action whose run only clears the current screen through GameCanvas.
 */
package unnamed;

final class RefreshAction3 implements Action
{
    public RefreshAction3(final ConnectAction3 owner) {
    }
    
    @Override
    public final void run() {
        GameCanvas.clearCurrentScreen();
    }
}
