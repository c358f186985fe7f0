/*
 * Opens the popup screen with a two-entry menu built fresh on each run, with 0 as second argument.
 * The first entry runs StartGameAction, the second LevelMenuSecondAction.
 */
package unnamed;

import java.util.Vector;

final class MenuOpenAction implements Action {
    final LevelListScreen screen;

    public MenuOpenAction(LevelListScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        Vector v = new Vector();
        v.addElement(new MenuItem(Strings.levelMenuFirstLabel(), new StartGameAction(this)));
        v.addElement(new MenuItem(Strings.levelMenuSecondLabel(), new LevelMenuSecondAction(this)));
        GameCanvas.popupScreen.showItems(v, 0);
    }
}
