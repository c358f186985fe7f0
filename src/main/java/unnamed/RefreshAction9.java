package unnamed;

/**
 * Delegates to the static Game.goBack for the stored screen.
 */
final class RefreshAction9 implements Action
{
	public RefreshAction9(Game own)
	{
		owner = own;
	}

	@Override
	public final void run()
	{
		Game.goBack(owner);
	}

	private Game owner;
}
