/*
 * Cancel action for a LuckyGiftScreen: sends byte -2 through the packet sender, then clears the
 * screen's right and middle buttons.
 */
package unnamed;

final class CancelDialogAction implements Action {

	private LuckyGiftScreen optionsMenu;

	public CancelDialogAction(LuckyGiftScreen optionsMenu) {
		this.optionsMenu = optionsMenu;
	}

	@Override
	public final void run() {
		PacketSender.getInstance().sendByteFlush((byte) -2);
		this.optionsMenu.rightButton = null;
		this.optionsMenu.middleButton = null;
	}
}
