package unnamed;

/**
 * Returns from options to the main menu.
 */
final class ReturnToMenuAction implements Action {
    /**
     * The options screen argument is unused.
     */
    public ReturnToMenuAction(OptionsScreen optionsScreen) {
    }

    @Override
    public final void run() {
        MainMenu.instance.show();
    }
}
