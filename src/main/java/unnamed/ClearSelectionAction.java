package unnamed;

final class ClearSelectionAction
	implements Action
{
	public final void execute()
	{
		if (GameCanvas.selection.selected) MainMenu.instance.resetLayout();
		GameCanvas.currentScreen = null;
	}

	public ClearSelectionAction()
	{
	}
}
