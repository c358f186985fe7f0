package unnamed;

final class ClearAction implements Action
{
    @Override
    public final void run() {
        GameCanvas.currentScreen = null;
        // Refreshes the main menu only while the session is active.
        if (GameCanvas.session.active) {
            MainMenu.instance.refresh();
        }
    }
    
    public ClearAction() {
    }
}
