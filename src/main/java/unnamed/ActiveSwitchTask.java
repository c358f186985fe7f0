/*
 * Opens EnhanceDialog for the item from the owner's selectedItem2(), makes it the current screen
 * and sends the item's kind through PacketSender; does nothing for no item or a locked one.
 */
package unnamed;

final class ActiveSwitchTask implements Action {
	private ItemMenuAction owner;
	public ActiveSwitchTask(ItemMenuAction owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		ItemInfo clothes = owner.owner.selectedItem2();
		if (clothes == null || clothes.locked) return;
		EnhanceDialog enhanceDialog = EnhanceDialog.instance;
		enhanceDialog.setItem(clothes);
		GameCanvas.currentScreen = enhanceDialog;
		PacketSender.getInstance().sendZeroByteInt(clothes.kind);
	}
}
