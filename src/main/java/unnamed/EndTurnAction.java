/*
 * Clears the confirmed flag on the given CheckAction's owner, then clears the canvas's current
 * screen.
 */
package unnamed;

final class EndTurnAction
	implements Action
{
	private CheckAction check;

	public final void run()
	{
		check.owner.confirmed = false;
		GameCanvas.clearCurrentScreen();
	}

	public EndTurnAction(CheckAction checkAction)
	{
		check = checkAction;
	}
}
