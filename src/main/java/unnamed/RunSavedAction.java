package unnamed;

final class RunSavedAction
	implements Action
{
	private ListScreen screen;

	public final void execute()
	{
		ListScreen.confirmSelection(screen);
	}

	public RunSavedAction(ListScreen listScreen)
	{
		screen = listScreen;
	}
}
