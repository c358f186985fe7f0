package unnamed;

/**
 * Shows the shared MainMenu instance; the constructor argument is not kept.
 */
final class ClearCacheAction implements Action
{
	public ClearCacheAction(MissionScreen parent)
	{
		return;
	}

	@Override
	public final void run()
	{
		MainMenu.instance.show();
	}
}
