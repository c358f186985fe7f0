package unnamed;

import java.util.Vector;

/**
 * Action that pops up a two-row menu for the wheel screen: a row labelled 1000 coins runs
 * BuyThousandAction, and a row labelled 1 gem runs ResetLayoutTask.
 */
final class ShowMenuAction implements Action {
    final WheelScreen owner;

    public ShowMenuAction(WheelScreen screen) {
        this.owner = screen;
    }

    @Override
    public final void run() {
        Vector menuItems = new Vector();
        // The int is joined to the string, so the label reads "1000 " followed by the coins text.
        menuItems.addElement(new MenuItem((1000 + " " + Strings.getCoinsText()), new BuyThousandAction(this)));
        menuItems.addElement(new MenuItem(1 + " " + Strings.getGemsText(), new ResetLayoutTask(this)));
        GameCanvas.popupScreen.showItems(menuItems, 0);
    }
}
