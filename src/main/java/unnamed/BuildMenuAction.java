package unnamed;

import java.util.Vector;

/**
 * UI action: builds a menu of units and shows a popup menu.
 */
final class BuildMenuAction implements Action {

    private PlayerMenuAction owner;

    public BuildMenuAction(PlayerMenuAction owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Build a list of menu items
        Vector menuItems = new Vector();

        // Walks the group's units and offers a popup entry for each unit except some.
        for (int i = 0; i < owner.screen.players.size(); i++) {
            Unit unit = (Unit) owner.screen.players.elementAt(i);

            // Skip the local player and entries with id -1
            if (unit.id != Config.player.id && unit.id != -1) {
                // Each entry gets its own action bound to that unit; an empty list still opens the
                // popup.
                menuItems.addElement(new MenuItem(unit.name, new StartOrLeaveAction(this, unit)));
            }
        }

        // Show the popup menu with the generated items
        GameCanvas.popupScreen.showItems(menuItems, 0);
    }
}
