package unnamed;

/**
 * Action that sends an optional pair of two 1 bytes plus the kind of the level selected on its
 * owner's owner.
 */
final class StatusAction implements Action {
    private ConfirmAction4 owner;

    public StatusAction(ConfirmAction4 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        PacketSender.getInstance().sendOptionalPair((byte) 1, (byte) 1, this.owner.owner.selectedLevel().kind);
    }
}
