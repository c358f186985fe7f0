package unnamed;

/**
 * OK of the server's renewal question (message -25): confirms the renewal of the item with that id.
 */
final class RenewAction implements Action {
    private final int id;

    /**
     * The lock is not used; only the item id is kept for the reply.
     */
    public RenewAction(Lock lock, int id) {
        this.id = id;
    }

    @Override
    public final void run() {
        GameCanvas.clearCurrentScreen();
        PacketSender.getInstance().sendByteInt((byte) 1, this.id);
    }
}
