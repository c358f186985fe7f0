/*
 * Starts or toggles selection of the owning menu's selected item. It does nothing while a popup
 * shows, when the list is empty or when nothing is selected. An item stacked more than once opens
 * the quantity popup at 1 and is marked selected. A single item has its selected flag flipped.
 */
package unnamed;

/**
 * Advances selection state and may open quantity popup.
 */
final class TurnAdvanceAction implements Action {
    private final ItemMenu2 game;

    public TurnAdvanceAction(ItemMenu2 game) {
        this.game = game;
    }

    @Override
    public final void run() {
        if (this.game.showPopup) {
            return;
        }
        if (this.game.items.isEmpty()) {
            return;
        }

        ItemInfo item = this.game.selectedItem2();
        if (item == null) {
            return;
        }

        // extraCount is reset to 1 on every pass that gets this far, in both branches.
        item.extraCount = 1;
        if (item.stackCount > 1) {
            this.game.showPopup = true;
            this.game.popupValue = 1;
            item.selected = true;
        } else {
            item.selected = !item.selected;
        }
    }
}
