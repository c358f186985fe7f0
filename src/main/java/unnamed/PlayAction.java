/*
 * Switches the login screen to mode 3, mutes sound and saves the zero volume under "sound", then
 * leaves only a next button on the right.
 */
package unnamed;

final class PlayAction implements Action
{
	public PlayAction(LoginScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public final void run()
	{
		screen.mode = 3;
		screen.active = true;
		LoginScreen.volume = 0;
		Sound2.setVolume(0);
		GameUtil.saveByte("sound", LoginScreen.volume);
		screen.rightButton = new MenuItem(Strings.nextLabel(), new EnableFlagAction2(screen));
		screen.leftButton = null;
		Screen.clearInput();
	}

	final LoginScreen screen;
}
