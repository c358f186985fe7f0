/*
 * Makes the map screen the current screen again when run.
 */
package unnamed;

final class RestoreMenuAction implements Action
{
    public RestoreMenuAction(final CardSubmitAction owner)
    {
    }

    @Override
    public final void run()
    {
        GameCanvas.currentScreen = GameCanvas.mapScreen;
    }
}
