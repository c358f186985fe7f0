/*
 * Clears the current screen and resets the main menu layout when the menu is active and hidden,
 * then runs the wrapped next action.
 */
package unnamed;

final class CleanupAction implements Action {
    private final Action next;

    public CleanupAction(Action next) {
        this.next = next;
    }

    @Override
    public final void run() {
        GameCanvas.currentScreen = null;
        if (GameCanvas.activeScreen == MainMenu.instance && MainMenu.instance.hidden) {
            MainMenu.instance.resetLayout();
        }
        this.next.run();
    }
}
