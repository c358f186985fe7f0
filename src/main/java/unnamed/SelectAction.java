/*
 * Opens the canvas menu for the entry at the owner's selected index, titled with its text,
 * offering select, a blank item and reload, and makes that menu the current screen.
 */
package unnamed;

final class SelectAction implements Action
{
    final ScrollableMenu owner;

    public SelectAction(ScrollableMenu owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        // An index outside the list, such as -1, does nothing.
        if (this.owner.selectedIndex >= 0 && this.owner.selectedIndex < this.owner.items.size())
        {
            EntryData entry = (EntryData)this.owner.items.elementAt(this.owner.selectedIndex);
            // One Callback instance serves both the select item and the blank item.
            Callback callback = new Callback(this);
            GameCanvas.menu.setup(entry.text,
                                  new MenuItem(Strings.selectLabel(), callback),
                                  new MenuItem("", callback),
                                  new MenuItem(Strings.reloadLabel(),
                                               new ReloadAction2(this)));
            GameCanvas.currentScreen = GameCanvas.menu;
        }
    }
}
