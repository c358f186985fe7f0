/*
 * Sends the unit's id and shows a cancelable message naming it; the menu argument is not kept.
 */
package unnamed;

final class ShowItemAction implements Action
{
	public ShowItemAction(BuildMenuTask m, Unit i)
	{
		this.item = i;
	}

	@Override
	public final void run()
	{
		PacketSender.getInstance().sendIntN(item.id);
		GameCanvas.showCancelMessage(Strings.itemMessage() + " " + item.name);
	}

	private final Unit item;
}
