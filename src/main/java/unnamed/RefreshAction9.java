package unnamed;

/**
 * Delegates to the static CityScreen.refresh for the stored screen.
 */
final class RefreshAction9 implements Action
{
	public RefreshAction9(CityScreen own)
	{
		owner = own;
	}

	@Override
	public final void run()
	{
		CityScreen.refresh(owner);
	}

	private CityScreen owner;
}
