/*
 * Handles a confirm press on the item-upgrade screen in two phases keyed by the owner's
 * inSelection flag. The first press on an unlocked slot below 99 enters selection and sets the
 * static amount from the slot's step. The second press sends the upgrade through the owner, either
 * directly when only one of unitGold or unitCoin is set or through a two-option popup when both
 * are. Slots 36 and 37 also get a two-button confirmation when not in selection.
 */
package unnamed;

import java.util.Vector;

final class CheckAction implements Action
{
    final ItemUpgradeScreen owner;

    public CheckAction(ItemUpgradeScreen owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        // This dialog is raised before the selection logic below, which still runs on the same
        // press.
        if (!this.owner.inSelection && (ItemUpgradeScreen.getCurrentSlot().id == 36 || ItemUpgradeScreen.getCurrentSlot().id == 37))
        {
            GameCanvas.showDialogTwoButtons(Strings.confirmUpgradeQuestion(),
                                       new ConfirmAction2(this),
                                       new EndTurnAction(this));
        }

        if (!this.owner.inSelection)
        {
            if (!this.owner.inSelection && !ItemUpgradeScreen.getCurrentSlot().locked)
            {
                ItemUpgradeScreen.getCurrentSlot();

                // A slot already at 99 only gets the max-level message and stays out of selection.
                if (ItemUpgradeScreen.getCurrentSlot().count < 99)
                {
                    this.owner.inSelection = true;

                    // never select more than fits up to 99
                    if (99 - ItemUpgradeScreen.getCurrentSlot().count < ItemUpgradeScreen.getCurrentSlot().step)
                    {
                        ItemUpgradeScreen.amount = 99 - ItemUpgradeScreen.getCurrentSlot().count;
                    }
                    else
                    {
                        ItemUpgradeScreen.amount = ItemUpgradeScreen.getCurrentSlot().step;
                    }
                }
                else
                {
                    GameCanvas.showOkMessage(Strings.maxLevelMessage());
                }
            }
        }
        else
        {
            // A value of -1 marks that price kind as unavailable; with both at -1 the press does
            // nothing and selection stays on.
            if (ItemUpgradeScreen.getCurrentSlot().unitGold != -1 && ItemUpgradeScreen.getCurrentSlot().unitCoin != -1)
            {
                Vector items = new Vector();
                items.addElement(new MenuItem(Strings.firstOptionLabel(),
                                              new SendRequestAction(this)));
                items.addElement(new MenuItem(Strings.secondOptionLabel(),
                                              new Callback3(this)));
                GameCanvas.popupScreen.showItems(items, 2);
            }
            else if (ItemUpgradeScreen.getCurrentSlot().unitGold != -1)
            {
                // Byte 0 selects the unitGold path and byte 1 the unitCoin path.
                this.owner.upgrade((byte)0,
                                   ItemUpgradeScreen.getCurrentSlot().id,
                                   (byte)ItemUpgradeScreen.amount);
            }
            else if (ItemUpgradeScreen.getCurrentSlot().unitCoin != -1)
            {
                this.owner.upgrade((byte)1,
                                   ItemUpgradeScreen.getCurrentSlot().id,
                                   (byte)ItemUpgradeScreen.amount);
            }
        }
    }
}
