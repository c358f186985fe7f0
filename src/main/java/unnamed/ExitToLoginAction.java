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
    public final void run()
    {
        NetworkClient.getInstance().disconnect();
        GameCanvas.showCancelMessage(Strings.exitMessage());
    }
}
