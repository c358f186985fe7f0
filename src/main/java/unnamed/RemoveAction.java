package unnamed;

/**
 * Opens ScrollableMenu with the given screen passed to enter.
 */
final class RemoveAction implements Action
{
	private CharacterSelectScreen screen;

	/**
	 * Allocates a new <code>RemoveAction</code> object.
	 */
	public RemoveAction(CharacterSelectScreen screen)
	{
		// Basic initialization.
		super();

		this.screen = screen;
	}

	// Open the scrollable menu from this screen.
	@Override
	public final void run()
	{
		ScrollableMenu
			.instance
			.enter(screen);
	}
}
