package unnamed;

/**
 * "Buy with lượng" key of the material shop: asks to confirm the price in lượng, then buys.
 */
final class ListViewAction implements Action {
	final ItemListScreen gameState;

	public ListViewAction(ItemListScreen itemListScreen) {
		gameState = itemListScreen;
	}

	@Override
	public final void run() {
		String s;
		// rank is the price in lượng; a stackable item costs it times the quantity.
		if (this.gameState.getSelectedItem().flagged) {
			// For example, rank 5 with quantity 3 asks to confirm 15.
			s = Strings.confirmPrefix() + this.gameState.selectedItem.rank * this.gameState.quantity + " " + Strings.confirmSuffix();
		} else {
			s = Strings.confirmPrefix() + this.gameState.selectedItem.rank + " " + Strings.confirmSuffix();
		}
		// Nothing is bought until the dialog is confirmed.
		GameCanvas.showDialog(s, new ShowStatsAction2(this));
	}
}
