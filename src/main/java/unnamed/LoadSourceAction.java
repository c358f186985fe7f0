/*
 * Opens the URL given at construction through Config.instance; any exception is printed and
 * dropped. The parent argument is not kept.
 */
package unnamed;

final class LoadSourceAction implements Action
{
	public LoadSourceAction(GameCallbacks parent, String srcUrl)
	{
		this.address = srcUrl;
	}

	@Override
	public final void run()
	{
		try
		{
			Config.instance.openUrl(address);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private final String address;
}
