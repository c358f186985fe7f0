package unnamed;

/**
 * Shows the open message. Confirming leads on to the help action.
 */
final class OpenAction implements Action
{
    public OpenAction(GameScreen screen) {}

    @Override
    public final void run()
    {
        Game2.showOkDialog(Strings.openMessage(),
                           new OpenHelpAction(this));
    }
}
