/*
 * Makes the map screen current; the constructor argument is discarded.
 */
package unnamed;

final class SelectTabAction implements Action
{
	public SelectTabAction(LoginAction2 parent)
	{
		return;
	}

	@Override
	public final void run()
	{
		GameCanvas.currentScreen = GameCanvas.mapScreen;
	}
}
