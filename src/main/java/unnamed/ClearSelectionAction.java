/*
 * Clears GameCanvas.currentScreen, first resetting the main menu's layout when it is the active
 * screen and hidden.
 */
package unnamed;

final class ClearSelectionAction
	implements Action
{
	public final void run()
	{
		if (GameCanvas.activeScreen == MainMenu.instance && MainMenu.instance.hidden) MainMenu.instance.resetLayout();
		GameCanvas.currentScreen = null;
	}

	public ClearSelectionAction()
	{
	}
}
