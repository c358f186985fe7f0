/*
 * If the owner's popup is showing, it is closed; otherwise EquipScreen's animating flag is cleared
 * and that screen is entered from MainMenu.
 */
package unnamed;

final class ToggleFlagTask implements Action {
    private ItemMenu2 owner;

    public ToggleFlagTask(ItemMenu2 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (!this.owner.showPopup) {
            EquipScreen equipScreen = EquipScreen.instance;
            equipScreen.animating = false;
            equipScreen.enter(MainMenu.instance);
        } else {
            this.owner.showPopup = false;
        }
    }
}
