/*
 * Action that reads the selected EntryData from the owning menu's list and, unless its id is the
 * current player's, sends that id and shows a cancellable message.
 */
package unnamed;

final class OpenEntryAction implements Action {
	private OpenMenuAction panel;

	public OpenEntryAction(OpenMenuAction menu) {
		panel = menu;
	}

	@Override
	public final void run() {
		ScrollableMenu panel = this.panel.owner;
		// A stale or negative selection does nothing.
		if (panel.selectedIndex >= 0 && panel.selectedIndex < panel.items.size()) {
			EntryData entry = (EntryData) panel.items.elementAt(panel.selectedIndex);
			if (entry.id != Config.player.id) {
				
				PacketSender.getInstance().sendIntN(entry.id);
				GameCanvas.showCancelMessage(Strings.openEntryMessage() + "...");
			}
		}
	}
}
