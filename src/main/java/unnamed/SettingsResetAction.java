package unnamed;

/**
 * Puts MainMenu.infoText into the text input and confirms it.
 */
final class SettingsResetAction implements Action {

	private MainMenu settings;

	public SettingsResetAction(MainMenu settings) {
		this.settings = settings;
	}

	@Override
	public final void run() {
		MainMenu.submitTextAndConfirm(settings, MainMenu.infoText);
	}

}
