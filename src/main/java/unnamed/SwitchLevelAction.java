/*
 * Shows a cancel message, then sends the owner screen's previousIds array through PacketSender as
 * an int array.
 */
package unnamed;

final class SwitchLevelAction implements Action {
    private CloseAction4 owner;

    public SwitchLevelAction(CloseAction4 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        GameCanvas.showCancelMessage(Strings.getCancelMessage());
        PacketSender.getInstance().sendIntArray(this.owner.screen.previousIds);
    }
}
