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
	public final void execute()
	{
		NetworkClient.getInstance().sendIntN(item.id);
		Game2.showCancelMessage(Strings.itemMessage() + " " + item.name);
	}

	private final Player item;
}
