/*
 * Clears the canvas's current screen; the constructor argument is not kept.
 */
package unnamed;

final class ResetGameAction
	implements Action
{
	public final void run()
	{
		GameCanvas.clearCurrentScreen();
	}

	public ResetGameAction(ShowDialogAction2 dialog)
	{
	}
}
