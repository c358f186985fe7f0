/*
 * Action that, when run, pops up an OK message showing the notice text.
 */
package unnamed;

final class ScreenAction implements Action
{

  public ScreenAction(GameCallbacks callback)
	{
    // Initialization.
    super();
	}

	// Show a message.
	@Override
	public final void run()
	{
		GameCanvas.showOkMessage(Strings.noticeMessage());
	}
}
