/*
 * When run, builds a fresh vector of four popup items: connect, dialog, match menu and switch
 * menu. Each item is bound to an action given this instance, and the vector is handed to the
 * shared popup screen with 0.
 */
package unnamed;

import java.util.Vector;

/** Builds and shows the player action popup. */
final class MenuBuildAction implements Action {
    public MenuBuildAction(PlayerMenuAction menu) {
        this.menu = menu;
    }

    @Override
    public final void run() {
        Vector items;
        (items = new Vector()).addElement(new MenuItem(Strings.connectText(), new ConnectAction3(this)));
        items.addElement(new MenuItem(Strings.dialogText(), new DialogAction2(this)));
        items.addElement(new MenuItem(Strings.matchMenuText(), new ShowMatchMenuAction(this)));
        items.addElement(new MenuItem(Strings.switchMenuText(), new SwitchToMenuAction(this)));
        GameCanvas.popupScreen.showItems(items, 0);
    }

    final PlayerMenuAction menu;
}
