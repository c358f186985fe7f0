package unnamed;

/**
 * Sends the player's id, then shows a cancelable message with its name.
 */
final class ShowItemAction implements Action
{
	public ShowItemAction(BuildMenuTask m, Player i)
	{
		this.item = i;
	}

	@Override
	public final void run()
	{
		NetworkClient.getInstance().sendIntN(item.id);
		GameCanvas.showCancelMessage(Strings.itemMessage() + " " + item.name);
	}

	private final Player item;
}
