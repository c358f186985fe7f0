package unnamed;

import java.util.Vector;

/**
 * Builds the context menu for the game's current view mode.
 */
final class SourceListAction implements Action
{
	private Game game;

	/**
	 * Allocates a new <code>SourceListAction</code> object.
	 */
	public SourceListAction(Game game)
	{
		// Basic initialization.
		super();

		this.game = game;
	}

	// Show the context menu.
	@Override
	public final void run()
	{
		// Create the items to show in the menu.
		Vector menuItems = new Vector();

		// Add the items for the current view mode.
		if (game.mode == 2)
		{
			// Entry-specific items are added only while the selection points at an existing entry.
			if (game.selectedIndex >= 0 &&
				game.selectedIndex < game.items.size())
			{
				if (game.parent == CharacterSelectScreen.instance)
					menuItems.addElement(game.sixthButton);
				menuItems.addElement(game.secondButton);
			}
			menuItems.addElement(game.firstButton);
		}
		else
		{
			menuItems.addElement(game.thirdButton);
			menuItems.addElement(game.fourthButton);
		}

		// Show the popup screen.
		GameCanvas.popupScreen.showItems(menuItems, 0);
	}
}
