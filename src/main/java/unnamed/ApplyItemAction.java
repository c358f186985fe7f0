package unnamed;

final class ApplyItemAction implements Action
{

	public ApplyItemAction(Game menu)
	{
		this.menu = menu;
	}

	@Override
	public final void run()
	{
		// The pending flag is cleared before any request is sent.
		menu.pending = false;
		
		if (menu.actionType <= 0)
		{
			// A non-positive actionType is negated into the byte sent; e.g. -2 sends 2.
			PacketSender.getInstance().sendByteIntPage((byte)(-menu.actionType), menu.target);
		}
		else if (menu.actionType == 3)
		{
			PacketSender.getInstance().sendBooleanInt(true, -1);
			GameCanvas.showCancelMessage(Strings.applyItemMessage());
		}
		else if (menu.actionType == 5)
		{
			// Needs LevelListScreen.instance and its level to be set.
			PacketSender.getInstance().sendByteShort((byte)this.menu.target, LevelListScreen.instance.level.id);
			GameCanvas.showCancelMessage(Strings.applyItemMessage());
		}
		else
		{
			PacketSender.getInstance().requestListPage(this.menu.target);
			GameCanvas.showCancelMessage(Strings.applyItemMessage());
		}
	}

	private Game menu;
}
