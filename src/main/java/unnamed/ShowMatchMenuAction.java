/*
 * Builds a popup menu of four team sizes, ordered from 4 vs 4 down to 1 vs 1, with each item's
 * action built from this instance, and shows it with argument 0.
 */
package unnamed;

import java.util.Vector;

final class ShowMatchMenuAction
	implements Action
{
	public final void run()
	{
		Vector items = new Vector();
		items.addElement(new MenuItem("4 vs 4", new NotifyAction(this)));
		items.addElement(new MenuItem("3 vs 3", new ThreeVsThreeAction(this)));
		items.addElement(new MenuItem("2 vs 2", new SetModeAction2(this)));
		items.addElement(new MenuItem("1 vs 1", new OneVsOneAction(this)));
		GameCanvas.popupScreen.showItems(items, 0);
	}

	public ShowMatchMenuAction(MenuBuildAction menuAction)
	{
	}
}
