package unnamed;

/**
 * Runs MainMenu's command with MainMenu.title and commits it.
 */
final class SettingsResetAction implements Action {

	private MainMenu settings;

	public SettingsResetAction(MainMenu settings) {
		this.settings = settings;
	}

	@Override
	public final void run() {
		MainMenu.runCommandAndCommit(settings, MainMenu.title);
	}

}
