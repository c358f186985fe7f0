/*
 * Confirms the current selection on the ListScreen passed at construction.
 */
package unnamed;

final class RunSavedAction
	implements Action
{
	private ListScreen screen;

	public final void run()
	{
		ListScreen.confirmSelection(screen);
	}

	public RunSavedAction(ListScreen listScreen)
	{
		screen = listScreen;
	}
}
