/*
 * Action that reads styleA from the selected StyleRecord and, unless it is -1, requests the board
 * list for that style, resets the list position, and sets the screen mode from the record's
 * styleC.
 */
package unnamed;

final class UseItemAction implements Action {
	private ScrollableListPanel owner;

	public UseItemAction(ScrollableListPanel panel){
		this.owner = panel;
	}
	
	@Override
	public final void run() {
		byte styleId = ((StyleRecord)owner.entries.elementAt(owner.selectedIndex)).styleA;
		if(styleId != -1) {	 

			PacketSender.getInstance().sendRequestBoardList(styleId);
			GameCanvas.showCancelMessage(Strings.requestSentMessage());
			// Resets the scroll and selection so that the incoming list is shown from its top.
			ListScreen.scrollOffset = 0;
			ListScreen.scrollTarget = 0;
			ListScreen.selectedIndex = 0;
			CharacterSelectScreen.screenMode = ((StyleRecord) owner.entries.elementAt(
					owner.selectedIndex)).styleC;
		}
	}
}
