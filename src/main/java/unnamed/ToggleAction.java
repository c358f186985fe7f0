/*
 * When the item list's popup is closed, starts its animation; otherwise closes the popup, zeroes
 * the selected item's extraCount and restores menuButton as the middle button.
 */
package unnamed;

final class ToggleAction implements Action
{
    private ItemListScreen owner;
    
    public ToggleAction(final ItemListScreen owner) {
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        if (!this.owner.popupOpen) {
            this.owner.animating = true;
        }
        else {
            this.owner.popupOpen = false;
            this.owner.getSelectedItem().extraCount = 0;
            this.owner.middleButton = this.owner.menuButton;
        }
    }
}
