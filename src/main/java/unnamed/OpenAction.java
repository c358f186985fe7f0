/*
 * Shows the open message in an OK dialog that runs OpenHelpAction.
 */
package unnamed;

final class OpenAction implements Action
{
    public OpenAction(GameScreen screen) {}

    @Override
    public final void run()
    {
        GameCanvas.showOkDialog(Strings.openMessage(),
                           new OpenHelpAction(this));
    }
}
