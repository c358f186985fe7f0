/*
 * Submits the map screen's input text for the entry selected in the menu reached through
 * callback.owner.owner.
 */
package unnamed;

final class SaveNameAction2 implements Action
{
    private Callback callback;
    
    public SaveNameAction2(final Callback callback) {
        this.callback = callback;
    }
    
    @Override
    public final void run() {
        final ScrollableMenu menu = this.callback.owner.owner;
        final EntryData entry = (EntryData)menu.items.elementAt(menu.selectedIndex);
        final String text = GameCanvas.mapScreen.inputField.getText();
        // Empty text does nothing. Otherwise the id and text are sent, the entry's flag is set, an
        // OK message appears and transitionTimer starts at 100.
        if (text.length() != 0) {
            PacketSender.getInstance().sendIntString(entry.id, text);
            entry.flag = true;
            GameCanvas.showOkMessage(Strings.nameSentMessage());
            GameCanvas.transitionTimer = 100;
        }
    }
}
