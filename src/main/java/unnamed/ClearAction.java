/*
 * Clears GameCanvas.currentScreen and, when the active screen is the main menu and that menu is
 * hidden, also resets the menu's layout.
 */
package unnamed;

final class ClearAction implements Action
{
    @Override
    public final void run() {
        GameCanvas.currentScreen = null;
        if (GameCanvas.activeScreen == MainMenu.instance && MainMenu.instance.hidden) {
            MainMenu.instance.resetLayout();
        }
    }
    
    public ClearAction() {
    }
}
