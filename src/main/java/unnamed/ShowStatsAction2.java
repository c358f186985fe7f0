package unnamed;

final class ShowStatsAction2
	implements Action
{
	private UnitHolder holder;

	public final void run()
	{
		GameCanvas.showOkMessage(Strings.waitingMessage());
		holder.unit.getStats().score = 0;
		PacketSender.getInstance().sendConditionalFour((byte)1, (byte)1, (short)(byte)holder.unit.getStats().level, (byte)holder.unit.team);
	}

	public ShowStatsAction2(UnitHolder unitHolder)
	{
		holder = unitHolder;
	}
}
