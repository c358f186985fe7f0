package unnamed;

import java.util.Vector;

/**
 * Action: shows a small popup menu containing two predefined MenuItems.
 */
final class ShowPairMenuAction implements Action {

    // Two menu items to display in the popup
    private final MenuItem first;
    private final MenuItem second;

    public ShowPairMenuAction(Screen screen, MenuItem first, MenuItem second) {
        // Store menu items
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        // Create a vector to hold the menu items
        Vector menuItems = new Vector();
        menuItems.addElement(this.first);
        menuItems.addElement(this.second);

        // Display the popup menu with the items
        GameCanvas.popupScreen.showItems(menuItems, 2);
    }
}
