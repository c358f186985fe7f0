/*
 * Sends the apply request that matches menu.mode, after clearing menu.moved. Every mode above zero
 * also shows the apply-item message through showCancelMessage.
 */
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
		menu.moved = false;
		
		if (menu.mode <= 0)
		{
			// Modes of zero or below are negated into a byte, so mode -2 goes out as 2 together
			// with the cursor.
			PacketSender.getInstance().sendByteIntPage((byte)(-menu.mode), menu.cursor);
		}
		else if (menu.mode == 3)
		{
			PacketSender.getInstance().sendBooleanInt(true, -1);
			GameCanvas.showCancelMessage(Strings.applyItemMessage());
		}
		else if (menu.mode == 5)
		{
			PacketSender.getInstance().sendByteShort((byte)this.menu.cursor, LevelListScreen.instance.level.level);
			GameCanvas.showCancelMessage(Strings.applyItemMessage());
		}
		else
		{
			PacketSender.getInstance().requestListPage(this.menu.cursor);
			GameCanvas.showCancelMessage(Strings.applyItemMessage());
		}
	}

	private Game menu;
}
