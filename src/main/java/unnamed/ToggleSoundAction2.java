/*
 * Marks the stored game screen as updated, but only during the local player's turn.
 */
package unnamed;

final class ToggleSoundAction2 implements Action
{
	public ToggleSoundAction2(GameScreen panel)
	{
		this.panel = panel;
	}

	@Override
	public final void run()
	{
		if (PlayerSlots.isLocalTurn())
		{
			GameScreen.setUpdated(panel, true);
		}
	}

	private GameScreen panel;
}
