/*
 * Disconnects through the packet sender, then shows a cancel message carrying the exit text.
 */
package unnamed;

final class ExitToLoginAction implements Action
{
    public ExitToLoginAction(final CharacterSelectScreen owner)
    {
    }

    @Override
    public final void run()
    {
        PacketSender.getInstance().disconnect();
        GameCanvas.showCancelMessage(Strings.exitMessage());
    }
}
