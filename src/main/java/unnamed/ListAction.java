/*
 * Builds a popup listing one numbered entry per element of the owner's items, each bound to a
 * SetIndexAction carrying its zero-based index.
 */
package unnamed;

import java.util.Vector;

final class ListAction implements Action
{
    final ItemMenu owner;

    public ListAction(ItemMenu owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        Vector items = new Vector();
        int index = 0;

        do
        {
            // An empty list still shows an empty popup.
            if (index >= this.owner.items.size())
            {
                GameCanvas.popupScreen.showItems(items, 0);
                return;
            }

            // Labels count from 1, so index 0 appears as entry 1.
            items.addElement(new MenuItem(Strings.entryLabel() + " " + (index + 1),
                                          new SetIndexAction(this, index)));
            ++index;
        }
        while (true);
    }
}
