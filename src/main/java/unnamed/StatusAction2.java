/*
 * Shows a wait message, then sends the owner's selected loot_id as a short, with zero byte
 * arguments and no array.
 */
package unnamed;

final class StatusAction2 implements Action {
    private ShowInfoAction2 screen;

    public StatusAction2(ShowInfoAction2 screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        GameCanvas.showOkMessage(Strings.waitText());
        PacketSender.getInstance().sendArrayOrShort((byte) 0, null, (short)
               this.screen.owner.getSelected().loot_id, (byte) 0);
    }
}
