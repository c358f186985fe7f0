package unnamed;

/**
 * Drops the network connection, then shows the exit message.
 */
final class ExitToLoginAction implements Action
{
    public ExitToLoginAction(final Assets2 owner)
    {
    }

    @Override
    public final void execute()
    {
        NetworkClient.getInstance().disconnect();
        Game2.showCancelMessage(Strings.exitMessage());
    }
}
