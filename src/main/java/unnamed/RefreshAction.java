package unnamed;

/**
 * Closes the current screen. The login screen argument is not used.
 */
final class RefreshAction implements Action
{

	/**
   * Allocates a new <code>RefreshAction</code> object.
	 */
	public RefreshAction(LoginScreen screen)
	{
		super();
	}

	// Clear the current screen.
	@Override
	public final void run()
	{
		GameCanvas.clearCurrentScreen();
	}
}
