package unnamed;

/**
 * Ends the application from the login screen.
 */
final class QuitAction implements Action
{
	/**
	 * The login screen is not kept; shutdown needs no screen state.
	 */
	public QuitAction(LoginScreen screen)
	{
	}

	@Override
	public final void run()
	{
		Config.shutdown();
	}
}
