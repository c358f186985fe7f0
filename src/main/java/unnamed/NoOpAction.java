package unnamed;

/**
 * Placeholder action that does nothing. The upgrade screen argument is not used.
 */
final class NoOpAction implements Action
{
	/**
   * Allocates a new <code>NoOpAction</code> object.
	 */
	public NoOpAction(ItemUpgradeScreen screen) {
		// Basic initialization.
		super();
	}

	// Do nothing.
	@Override
	public final void run()
	{
	}
}
