/*
 * Reads a page number from the map screen's input field and, if it does not exceed the player's
 * lastTime, sends it and disables every unit in the owner's player list.
 */
package unnamed;

final class GotoPageAction implements Action
{
	public GotoPageAction(ConnectAction3 owner)
	{
		this.owner = owner;
	}

	@Override
	public final void run()
	{
		int page;
		try
		{
			page = Integer.parseInt(GameCanvas.mapScreen.inputField.getText());

			// Negative or unparsable input returns silently before the screen is cleared.
			if (page < 0)
				return;
		}
		catch (Exception e)
		{
			return;
		}

		GameCanvas.clearCurrentScreen();
		// A value above the limit shows a message ending in the limit instead of sending.
		if (page > Config.player.lastTime)
		{
			GameCanvas.showOkMessage(Strings.limitExceeded() + Config.player.lastTime);
		}
		else
		{
			PacketSender.getInstance().sendIntFlush(page);
			for (int i = 0; i < owner.owner.menu.screen.players.size(); i++)
			{
				((Unit) owner.owner.menu.screen.players.elementAt(i)).enabled = false;
			}
		}
	}

	private ConnectAction3 owner;
}
