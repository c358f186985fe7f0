package unnamed;

/**
 * Marks the panel updated, but only during the local player's turn.
 */
final class ToggleSoundAction2 implements Action
{
	public ToggleSoundAction2(Assets panel)
	{
		this.panel = panel;
	}

	@Override
	public final void run()
	{
		if (GameWorld.isLocalTurn())
		{
			Assets.setUpdated(panel, true);
		}
	}

	private Assets panel;
}
