/*
 * Opens the map screen's text input with the entry prompt and 3 as the last argument, then makes
 * the map screen current.
 */
package unnamed;

final class DialogAction2 implements Action {
    public DialogAction2(MenuBuildAction menuBuildAction) { }

    @Override
    public final void run() {
        GameCanvas.mapScreen.showInput(Strings.entryInputPrompt(), new LogoutAction2(this), new RedrawAction(this), 3);
        GameCanvas.currentScreen = GameCanvas.mapScreen;
    }
}
