package unnamed;

/**
 * Opens the options screen from the login menu; its OK leads back to the login screen.
 */
final class SettingsAction implements Action
{
	public SettingsAction(LoginScreen screen)
	{
	}

	@Override
	public final void run()
	{
		OptionsScreen options = new OptionsScreen();
		options.show();
		// Set after show(), so this OK replaces any middle key that show() put in place.
		options.middleButton = new MenuItem("OK", new Action() {
			@Override
			public void run() {
				LoginScreen.instance.show();
			}
		});
	}
}
