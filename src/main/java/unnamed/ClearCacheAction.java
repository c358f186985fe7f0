package unnamed;

/**
 * Shows the shared GameState instance; the constructor argument is not kept.
 */
final class ClearCacheAction implements Action
{
	public ClearCacheAction(AchievementScreen parent)
	{
		return;
	}

	@Override
	public final void run()
	{
		GameState.instance.show();
	}
}
