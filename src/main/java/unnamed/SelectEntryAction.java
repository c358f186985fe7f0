/*
 * Action that records the selected PacketHeader's category and name. For headers flagged
 * compressed it then opens the map screen's input prompt; for the others it stores the level as
 * credits and sends the level and category.
 */
package unnamed;

final class SelectEntryAction implements Action {
	private ListScreen owner;
	
	public SelectEntryAction(ListScreen panel) {
		owner = panel;
	}

	@Override
	public final void run() {
		// An empty list returns before elementAt could throw.
		if(ListScreen.items.size() == 0)
			return;
		ListScreen screen = owner;
		PacketHeader header = (PacketHeader) ListScreen.items.elementAt(ListScreen.selectedIndex);
		ListScreen.setStatus(header.category, header.name);
		if (header.compressed) {
			GameCanvas.mapScreen.showInput(Strings.entryInputPrompt() + ":", new SendItemAction(screen, header), new RefreshAction5(screen), 0);
			GameCanvas.currentScreen = GameCanvas.mapScreen;
		} else {

			CharacterSelectScreen.credits = screen.level;
			PacketSender.getInstance().sendByteByteString(screen.level, header.category, "");
			GameCanvas.showMessage(Strings.requestSentMessage());
		}
	}
}
