package unnamed;

final class ClearSelectionAction
	implements Action
{
	public final void run()
	{
		if (GameCanvas.selection.selected) MainMenu.instance.resetLayout();
		GameCanvas.currentScreen = null;
	}

	public ClearSelectionAction()
	{
	}
}
