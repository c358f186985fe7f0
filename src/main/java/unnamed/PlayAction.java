package unnamed;

final class PlayAction implements Action
{
	public PlayAction(SessionScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public final void run()
	{
		// Mutes: volume 0 goes to Sound2 and is saved under "sound" before the right button moves
		// on.
		screen.mode = 3;
		screen.active = true;
		SessionScreen.volume = 0;
		Sound2.setVolume(0);
		ImageDrawer.saveByte("sound", SessionScreen.volume);
		screen.rightButton = new Button(Strings.nextLabel(), new EnableFlagAction2(screen));
		screen.leftButton = null;
		Screen.clearInput();
	}

	final SessionScreen screen;
}
