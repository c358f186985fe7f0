/*
 * Builds the equip screen's options popup and shows it from its first entry. A renewal entry is
 * added only when the selected equip's expiryDays is 0, and an update entry only when any equips
 * are visible. The queue and home entries are always added.
 */
package unnamed;

import java.util.Vector;

final class OptionsAction implements Action
{
    final EquipScreen owner;
    
    public OptionsAction(final EquipScreen owner) {
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        final Vector<MenuItem> vector = new Vector<MenuItem>();
        if (this.owner.visibleEquips.size() != 0) {
            // getSelectedEquip is only called once the visible list is known to be non-empty.
            if (this.owner.getSelectedEquip().expiryDays == 0) {
                vector.addElement(new MenuItem("Gia hạn", new SendInfoAction(this)));
            }
            vector.addElement(new MenuItem(Strings.getUpdateLabel(), new OwnerUpdateAction(this)));
        }
        vector.addElement(new MenuItem(Strings.getQueueLabel(), new QueueEmptyAction(this)));
        vector.addElement(new MenuItem(Strings.getHomeLabel(), new ShowHomeAction(this)));
        GameCanvas.popupScreen.showItems(vector, 0);
    }
}
