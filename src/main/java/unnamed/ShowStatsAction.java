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
		// A stackable item costs entry cost times quantity; e.g. 15 times 4 shows 60. Otherwise
		// the single cost is shown.
		if(this.gameState.getSelectedItem().stackable)
		{
			s = Strings.confirmPrefix() + this.gameState.entry.cost * this.gameState.quantity + " " + Strings.costSuffix();
		} else
		{
			s = Strings.confirmPrefix() + this.gameState.entry.cost + " " + Strings.costSuffix();
		}
		GameCanvas.showDialog(s, new ConfirmCostAction(this));
	}

	final ItemListScreen gameState;
}
