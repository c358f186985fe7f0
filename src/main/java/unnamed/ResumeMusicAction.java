package unnamed;

final class ResumeMusicAction
	implements Action
{
	public final void execute()
	{
		Config.resumeMusic();
	}

	public ResumeMusicAction()
	{
	}
}
