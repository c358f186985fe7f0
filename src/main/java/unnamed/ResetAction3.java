/*
 * Clears the canvas's current screen when run; holds no state.
 */
package unnamed;

final class ResetAction3 implements Action
{
    public ResetAction3() {}

    @Override
    public final void run()
    {
        GameCanvas.clearCurrentScreen();
    }
}
