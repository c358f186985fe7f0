/*
 * Opens a dialog reading confirmPrefix, then the selected item's rank formatted by
 * GameUtil.formatMillis, then durationSuffix, paired with a ShowStatusAction.
 */
package unnamed;

final class ShowInfoAction implements Action
{

	public ShowInfoAction(ItemListScreen2 module2)
	{
		player = module2;
	}

	@Override
	public final void run()
	{
		GameCanvas.showDialog(
			Strings.confirmPrefix() + GameUtil.formatMillis(player.selectedItem.rank) + " " + Strings.durationSuffix(),
			new ShowStatusAction(this));
	}

	final ItemListScreen2 player;
}
