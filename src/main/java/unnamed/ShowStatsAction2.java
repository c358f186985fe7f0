/*
 * Shows a waiting message, zeroes the selected item's extraCount, then sends the item's sellPrice
 * together with the quantity.
 */
package unnamed;

final class ShowStatsAction2
	implements Action
{
	private ListViewAction holder;

	public final void run()
	{
		GameCanvas.showOkMessage(Strings.waitingMessage());
		holder.gameState.getSelectedItem().extraCount = 0;
		// The byte cast keeps only the low 8 bits of quantity, so 200 is sent as -56.
		PacketSender.getInstance().sendConditionalFour((byte)1, (byte)1, holder.gameState.getSelectedItem().sellPrice, (byte)holder.gameState.quantity);
	}

	public ShowStatsAction2(ListViewAction unitHolder)
	{
		holder = unitHolder;
	}
}
