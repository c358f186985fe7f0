package unnamed;

/**
 * Reloads the server list on its own thread and shows the server choice again.
 */
final class ServerAction implements Action
{
	private final LoginScreen screen;

	public ServerAction(LoginScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public final void run()
	{
		// Each call starts a new thread, so the loading does not run on the caller's thread.
		new Thread(new LoadScreenTask(this.screen)).start();
	}
}
