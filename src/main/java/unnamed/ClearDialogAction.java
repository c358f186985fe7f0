/*
 * Clears the current screen, first resetting the main menu layout when it is active and hidden.
 */
package unnamed;

final class ClearDialogAction implements Action
{
    @Override
    public final void run()
    {
        if (GameCanvas.activeScreen == MainMenu.instance && MainMenu.instance.hidden)
        {
            MainMenu.instance.resetLayout();
        }
        GameCanvas.currentScreen = null;
    }
}
