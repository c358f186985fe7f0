/*
 * For an enabled unit, shows a message saying it cannot leave; otherwise sends a kick request
 * carrying the unit's id.
 */
package unnamed;

final class StartOrLeaveAction
	implements Action
{
	private final Unit unit;

	public final void run()
	{
		if (unit.enabled)
		{
			GameCanvas.showOkMessage(Strings.cannotLeaveMessage());
		}
		else
		{
			PacketSender.getInstance().sendKick(unit.id);
		}
	}

	public StartOrLeaveAction(BuildMenuAction menuAction, Unit targetUnit)
	{
		unit = targetUnit;
	}
}
