/*
 * Handles choosing the owning menu's selected item. Unlocked items open in the equip dialog.
 * Locked items show their icon name, or a default message plus a packet when the icon name starts
 * with the configured prefix.
 */
package unnamed;

/**
 * Opens the selected item on the equip screen, or shows its message when locked.
 */
final class OpenItemAction implements Action {
    private ItemMenuAction owner;

    public OpenItemAction(ItemMenuAction owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ItemInfo item = owner.owner.selectedItem2();
        if (!item.locked) {
            EquipScreen.dialog.setItem(item);
            GameCanvas.currentScreen = EquipScreen.dialog;
            return;
        }

        if (item.iconName.startsWith(Strings.getPrefix())) {
            GameCanvas.showOkMessage(Strings.getDefaultMessage());
            // The sell price keeps only its low 8 bits here; for example, 200 becomes -56.
            PacketSender.getInstance().sendConditionalByte((byte) item.sellPrice, (byte) 1, (byte) -1);
        } else {
            GameCanvas.showOkMessage(item.iconName);
        }
    }
}
