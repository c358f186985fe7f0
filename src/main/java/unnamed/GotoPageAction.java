package unnamed;

/**
 * Reads the page from the right button text; non-numeric or negative input is ignored. Pages above
 * the account limit only show a message.
 */
final class GotoPageAction implements Action
{
	public GotoPageAction(ConnectAction3 owner)
	{
		this.owner = owner;
	}

	@Override
	public final void execute()
	{
		int page;
		try
		{
			page = Integer.parseInt(Game2.mapScreen.rightButton.getText());

			if (page < 0)
				return;
		}
		catch (Exception e)
		{
			return;
		}

		Game2.clearCurrentScreen();
		if (page > Config.account.limit)
		{
			Game2.showOkMessage(Strings.limitExceeded() + Config.account.limit);
		}
		else
		{
			NetworkClient.getInstance().sendIntFlush(page);
			for (int i = 0; i < owner.parent.parent.parent.players.size(); i++)
			{
				((Player) owner.parent.parent.parent.players.elementAt(i)).enabled = false;
			}
		}
	}

	private ConnectAction3 owner;
}
