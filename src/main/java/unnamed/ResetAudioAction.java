package unnamed;

final class ResetAudioAction
	implements Action
{
	public final void run()
	{
		GameScreen.audioIndex = 0;
		GameScreen.audioReady = false;
		PacketSender.getInstance().sendByteFlushX((byte)1);
		MainMenu.instance.show();
	}

	public ResetAudioAction(GameScreen screen)
	{
	}
}
