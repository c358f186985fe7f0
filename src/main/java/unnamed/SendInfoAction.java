package unnamed;

/**
 * Action that shows the done message, then sends a zero byte with the kind of the equipment
 * selected by its owner's owner.
 */
final class SendInfoAction implements Action {
    private OptionsAction owner;

    public SendInfoAction(OptionsAction owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        GameCanvas.showOkMessage(Strings.getDoneText());
        PacketSender.getInstance().sendByteInt((byte) 0, this.owner.owner.getSelectedEquip().kind);
    }
}
