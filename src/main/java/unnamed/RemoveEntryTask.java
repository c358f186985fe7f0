/*
 * Removes the menu's selected entry when its index is in range, then sets maxScroll to 40 per item
 * minus (screen height minus 100).
 */
package unnamed;

final class RemoveEntryTask implements Action {
	private OpenMenuAction owner;
	public RemoveEntryTask(OpenMenuAction owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		ScrollableMenu sm = owner.owner;
		if (sm.selectedIndex >= 0 && sm.selectedIndex < sm.items.size()) {
			sm.items.removeElementAt(sm.selectedIndex);
		}
		sm.maxScroll = sm.items.size() * 40 - (GameCanvas.screenHeight - 100);
	}
}
