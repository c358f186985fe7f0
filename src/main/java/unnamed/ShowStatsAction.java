/*
 * Shows a cost dialog for the selected item, paired with a HostResetAction.
 */
package unnamed;

final class ShowStatsAction implements Action
{

	public ShowStatsAction(ItemListScreen itemListScreen)
	{
		gameState = itemListScreen;
	}

	@Override
	public final void run()
	{
		String s;
		// A flagged item shows level times quantity, so level 5 with quantity 3 reads 15. Any
		// other item shows its level alone.
		if(this.gameState.getSelectedItem().flagged)
		{
			s = Strings.confirmPrefix() + this.gameState.selectedItem.level * this.gameState.quantity + " " + Strings.costSuffix();
		} else
		{
			s = Strings.confirmPrefix() + this.gameState.selectedItem.level + " " + Strings.costSuffix();
		}
		GameCanvas.showDialog(s, new HostResetAction(this));
	}

	final ItemListScreen gameState;
}
