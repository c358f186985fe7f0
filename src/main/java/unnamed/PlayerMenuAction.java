package unnamed;

import java.util.Vector;

/**
 * Builds the player context menu. Items and permissions depend on whether getCurrentPlayer equals
 * the local unit's id.
 */
final class PlayerMenuAction implements Action
{
	final CharacterSelectScreen screen;

	/**
	 * Allocates a new <code>PlayerMenuAction</code> object.
	 */
	public PlayerMenuAction(CharacterSelectScreen screen)
	{
		// Basic initialization.
		super();

		this.screen = screen;
	}

	// Show the menu.
	@Override
	public final void run()
	{
		// Create the items for the context menu.
		Vector menuItems = new Vector();

		// Items only for the current player.
		if (CharacterSelectScreen.getCurrentPlayer(screen) ==
			Config.player.id)
		{
			menuItems.addElement(CharacterSelectScreen.getFifthButton(screen));

			menuItems.addElement(CharacterSelectScreen.getSixthButton(screen));
		}

		// Create a build menu button.
		MenuItem buildMenuItem = new MenuItem(Strings.buildLabel(),
			new MenuBuildAction(this));

		// Create a kick menu button.
		MenuItem kickMenuItem = new MenuItem("Kick..",
			new BuildMenuAction(this));

		// Add the first button when own unit is disabled or for the
		// current player.
		if (!((Unit)screen.players.elementAt(
			CharacterSelectScreen.getMyIndex(screen))).enabled ||
				CharacterSelectScreen.getCurrentPlayer(screen) ==
					Config.player.id)
		{
			menuItems.addElement(CharacterSelectScreen.getFirstButton(screen));
		}

		// Only the current player can build.
		if (CharacterSelectScreen.getCurrentPlayer(screen) ==
			Config.player.id)
		{
			menuItems.addElement(buildMenuItem);
		}

		// Are there any players other than the current one?
    boolean hasOtherUnit = false;
    int counter;
    int entityId;
		// Looks for any player other than the local one, skipping empty slots with id -1. Finding
		// one enables the second button, kick (current player only) and the panel action.
		for (counter = 0; counter < screen.players.size(); counter++)
		{
      entityId = ((Unit)screen.players.elementAt(counter)).id;
			if (entityId != Config.player.id &&
        entityId != -1)
			{
				hasOtherUnit = true;
        break;
			}
		}

		if (hasOtherUnit)
		{
			menuItems.addElement(CharacterSelectScreen.getSecondButton(screen));
		}

		// Only the current player can kick other players.
		if (hasOtherUnit &&
			CharacterSelectScreen.getCurrentPlayer(screen) ==
				Config.player.id)
		{
			menuItems.addElement(kickMenuItem);
		}

		if (hasOtherUnit)
		{
			menuItems.addElement(new MenuItem(Strings.openPanelLabel(),
				new OpenPanelAction(this)));
		}

		// Add the remaining buttons.
		menuItems.addElement(CharacterSelectScreen.getEleventhButton(screen));

		menuItems.addElement(CharacterSelectScreen.getTwelfthButton(screen));

		menuItems.addElement(CharacterSelectScreen.getNinthButton(screen));

		// Show the popup screen.
		GameCanvas.popupScreen.showItems(menuItems, 0);
	}
}
