package unnamed;

/**
 * UI action: shows the done message and sends a packet with the player's status value.
 */
final class ShowStatusAction implements Action {

    private ShowInfoAction owner;

    /**
     * The owner must have a non-null player with a status, or execute throws.
     */
    public ShowStatusAction(ShowInfoAction owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        GameCanvas.showOkMessage(Strings.getDoneText());
        // Sends the status value narrowed to a short, so values outside the short range wrap.
        PacketSender.getInstance().sendArrayOrShort((byte) 0, null, (short) owner.player.getSelected().loot_id, (byte) 1);
    }
}
