package unnamed;

/**
 * Opens the prompt for a message to the sender of the selected inbox entry.
 */
final class Callback implements Action
{
    final SelectAction owner;

    public Callback(SelectAction owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        ScrollableMenu menu = this.owner.owner;
        // The entry under the cursor is read; selectedIndex must lie within items, or elementAt
        // throws.
        EntryData entry = (EntryData) menu.items.elementAt(menu.selectedIndex);
        GameCanvas.mapScreen.showInput(Strings.getRenamePrompt() + entry.name + ":", new SaveNameAction2(this), new BackAction3(this), 0);
        // Making the map screen current shows the input prompt.
        GameCanvas.currentScreen = GameCanvas.mapScreen;
    }
}
