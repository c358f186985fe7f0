/*
 * Delegates to Config.resumeMusic and touches no other state.
 */
package unnamed;

final class ResumeMusicAction
	implements Action
{
	public final void run()
	{
		Config.resumeMusic();
	}

	public ResumeMusicAction()
	{
	}
}
