/*
 * Sends the level of the selected list entry to the server, shows a wait message, and marks a
 * level-list request as pending.
 */
package unnamed;

final class ContinueAction2 implements Action {
    private LevelListScreen screen;

    public ContinueAction2(LevelListScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        PacketSender sender = PacketSender.getInstance();
        LevelListScreen listScreen = this.screen;
        sender.sendShort(((CharacterData) listScreen.items.elementAt(listScreen.selectedIndex)).level);
        GameCanvas.showOkMessage(Strings.waitText());
        LevelListScreen.requestPending = true;
    }
}
