/*
 * Parses the map screen's input field as an integer and passes it to the menu's setAmount with the
 * stored index and scale. Empty or non-numeric text yields 0.
 */
package unnamed;

final class ParseIntAction
	implements Action
{
	private final AbilityMenu menu;
	private final int index;
	private final short scale;

	public final void run()
	{
		int amount = 0;
		try
		{
			amount = Integer.parseInt(GameCanvas.mapScreen.inputField.getText());
		}
		catch (Exception ignored)
		{
		}
		menu.setAmount(index, amount, scale);
	}

	public ParseIntAction(AbilityMenu unitMenu, int unitIndex, short amountParam)
	{
		menu = unitMenu;
		index = unitIndex;
		scale = amountParam;
	}
}
