package unnamed;

/**
 * Shows the main menu screen.
 */
final class ShowMainMenuAction implements Action {
    /**
     * The screen argument is unused; this only shows the main menu.
     */
    public ShowMainMenuAction(WheelScreen wheelScreen) {
    }

    @Override
    public final void run() {
        MainMenu.instance.show();
    }
}
