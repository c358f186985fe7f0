package unnamed;

/** Clears the current screen and shows the main menu or the list screen. */
final class ResumeGameAction implements Action {
    public ResumeGameAction(GameCallbacks callbacks) {
    }

    @Override
    public final void run() {
        GameCanvas.clearCurrentScreen();
        if (ListScreen.items == null) {
            MainMenu.instance.show();
        } else {
            ListScreen.instance.show();
        }
    }
}
