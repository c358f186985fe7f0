package unnamed;

/**
 * Action that sends a single zero byte through the shared packet sender.
 */
final class ResetAction6 implements Action {
    public ResetAction6(Controller ctrl) {}

    @Override
    public final void run() {
        PacketSender.getInstance().sendByteX((byte) 0);
    }
}
