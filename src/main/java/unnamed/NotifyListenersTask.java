/*
 * Shows the two given menu items in the popup screen, first then second, passing 2 to showItems.
 */
package unnamed;

import java.util.Vector;

final class NotifyListenersTask implements Action {
	private final MenuItem first;
	private final MenuItem second;
	public NotifyListenersTask(UpgradeScreen owner, MenuItem first, MenuItem second) {
		this.first = first;
		this.second = second;
	}

	@Override
	public final void run() {
		Vector buynow = new Vector();
		buynow.addElement(first);
		buynow.addElement(second);
		GameCanvas.popupScreen.showItems(buynow, 2);
	}
}
