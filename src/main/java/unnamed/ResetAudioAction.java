/*
 * Sets GameScreen's phase to 0 and demo mode off, sends byte 1 through PacketSender, then shows
 * the main menu.
 */
package unnamed;

final class ResetAudioAction
	implements Action
{
	public final void run()
	{
		GameScreen.phase = 0;
		GameScreen.demoMode = false;
		PacketSender.getInstance().sendByteFlushX((byte)1);
		MainMenu.instance.show();
	}

	public ResetAudioAction(GameScreen screen)
	{
	}
}
