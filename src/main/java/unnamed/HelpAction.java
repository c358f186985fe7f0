package unnamed;

/**
 * Shows the help text from the login menu.
 */
final class HelpAction implements Action
{
	/**
	 * The screen argument is not kept; the help text is fixed.
	 */
	public HelpAction(LoginScreen screen)
	{
	}

	@Override
	public final void run()
	{
		GameCanvas.showOkMessage(Strings.loginHelpText());
	}
}
