/*
 * Shows the exit message in an OK dialog; the constructor argument is ignored.
 */
package unnamed;

final class ExitAction implements Action
{
    public ExitAction(GameCallbacks callbacks) {}

    @Override
    public final void run()
    {
        GameCanvas.showOkMessage(Strings.exitMessage());
    }
}
