package unnamed;

final class EndTurnAction
	implements Action
{
	private CheckAction check;

	public final void execute()
	{
		check.owner.selectedIndex2 = false;
		GameCanvas.clearCurrentScreen();
	}

	public EndTurnAction(CheckAction checkAction)
	{
		check = checkAction;
	}
}
