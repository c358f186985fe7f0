package unnamed;

import java.util.Vector;

/**
 * Room menu entry: lists the other players; picking one asks the server for that player's clan
 * information.
 */
final class OpenPanelAction implements Action {

    private PlayerMenuAction owner;

    public OpenPanelAction(PlayerMenuAction owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Vector menuItems = new Vector();
        for (int i = 0; i < owner.screen.players.size(); i++) {
            Unit unit = (Unit) owner.screen.players.elementAt(i);
            // Leaves out the local player and seats whose id is -1.
            if (unit.id != Config.player.id && unit.id != -1) {
                menuItems.addElement(new MenuItem(unit.name, new ConfirmAction(owner.screen, unit)));
            }
        }
        // With no other players the popup still opens, with an empty list.
        GameCanvas.popupScreen.showItems(menuItems, 0);
    }
}
