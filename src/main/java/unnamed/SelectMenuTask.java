/*
 * Opens EquipUpgradeMenu.INSTANCE for the menu's selected item and makes it the current screen,
 * doing nothing when no item is selected or the item is locked.
 */
package unnamed;

public class SelectMenuTask implements Action {

    private ItemMenu2 menu;

    public SelectMenuTask(ItemMenu2 menu) {
        this.menu = menu;
    }

    @Override
    public void run() {

        ItemInfo item = menu.selectedItem2();
        if (item != null && !item.locked) {
            EquipUpgradeMenu upgrade = EquipUpgradeMenu.INSTANCE;

            upgrade.openWith(item);
            GameCanvas.currentScreen = upgrade;
        }
    }
}
