package unnamed;

final class ResetGameAction
	implements Action
{
	public final void execute()
	{
		GameCanvas.clearCurrentScreen();
	}

	public ResetGameAction(ShowDialogAction2 dialog)
	{
	}
}
