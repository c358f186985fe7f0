/*
 * Builds a popup list with one entry per player unit other than the local player, each labelled
 * with the unit's name and running a ShowItemAction for it, then opens the list at alignment 0.
 */
package unnamed;

import java.util.Vector;

final class BuildMenuTask implements Action {
    private CharacterSelectScreen source;

    public BuildMenuTask(CharacterSelectScreen source) {
        this.source = source;
    }

    @Override
    public final void run() {
        Vector items = new Vector();
        for (int index = 0; index < this.source.players.size(); index++) {
            Unit unit = (Unit) this.source.players.elementAt(index);
            // Units with id -1 are skipped along with the local player; if none remain, an empty
            // list is still shown.
            if (unit.id != Config.player.id && unit.id != -1) {
                items.addElement(new MenuItem(unit.name, new ShowItemAction(this, unit)));
            }
        }
        GameCanvas.popupScreen.showItems(items, 0);
    }
}
