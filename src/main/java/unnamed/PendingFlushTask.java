/*
 * Sends the owner's selected items through PacketSender in one packet and clears their selection.
 * A first pass adds the selected count onto owner.selectedCount, reset to 0 at the end; a second
 * fills parallel arrays with one id and one byte-narrowed extraCount per selected item. Any locked
 * item sends sellPrice instead of kind and switches to sendChangeArray; otherwise sendArrayOrShort
 * runs only if something was selected.
 */
package unnamed;

final class PendingFlushTask implements Action {
	private ItemMenu2 owner;
	public PendingFlushTask(ItemMenu2 owner) {
		this.owner = owner;

	}

	@Override
	public final void run() {
		if (owner.items.size() == 0) {
			return;
		}

		owner.dirty = false;
		for (int i = 0; i < owner.items.size(); i++) {
			ItemInfo tempItem = (ItemInfo) owner.items.elementAt(i);
			if (tempItem.selected) {
				owner.selectedCount++;
			}
		}
		int count = owner.selectedCount;
		int[] itemList = new int[count];
		byte[] countList = new byte[count];
		int index = 0;
		for (int i = 0; i < owner.items.size(); i++) {
			ItemInfo tempItem = (ItemInfo) owner.items.elementAt(i);
			if (tempItem.selected) {
				if (tempItem.locked) {
					owner.dirty = true;
					itemList[index] = tempItem.sellPrice;
				} else {
					itemList[index] = tempItem.kind;
				}
				countList[index] = (byte) tempItem.extraCount;
				index++;
				tempItem.selected = false;
			}
		}

		if (owner.dirty) {
			PacketSender.getInstance().sendChangeArray((byte) 0, (byte) owner.selectedCount, itemList, countList);
		} else if (itemList.length > 0) {
			PacketSender.getInstance().sendArrayOrShort((byte) 1, itemList, (short) -1, (byte) -1);
		}
		owner.selectedCount = 0;
	}
}
