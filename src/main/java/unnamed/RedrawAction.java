/*
 * An action whose run only clears GameCanvas's current screen.
 */
package unnamed;

final class RedrawAction implements Action
{
    public RedrawAction(final DialogAction2 owner) {
    }
    
    @Override
    public final void run() {
        GameCanvas.clearCurrentScreen();
    }
}
