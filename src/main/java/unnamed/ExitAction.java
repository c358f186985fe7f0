package unnamed;

/**
 * Shows the exit message only. The callbacks argument is not kept.
 */
final class ExitAction implements Action
{
    public ExitAction(GameCallbacks callbacks) {}

    @Override
    public final void run()
    {
        Game2.showOkMessage(Strings.exitMessage());
    }
}
