package unnamed;

final class EndTurnAction
	implements Action
{
	private CheckAction check;

	public final void run()
	{
		check.owner.selectedIndex2 = false;
		GameCanvas.clearCurrentScreen();
	}

	public EndTurnAction(CheckAction checkAction)
	{
		check = checkAction;
	}
}
