/*
 * Connect-timeout watchdog: after 15 seconds it checks whether the owning ConnectTask's channel is
 * still connecting and, if so, closes the connection, clears both flags and tells the handler it
 * disconnected.
 */
package unnamed;

final class DelayedDisconnectTask implements Runnable {

    private ConnectTask owner;

    public DelayedDisconnectTask(ConnectTask lConnectTask) {
        owner = lConnectTask;
    }

    @Override
    public final void run() {
        try {
            // An interrupt only ends the wait early; the check below still runs.
            Thread.sleep(15000L);
        } catch (InterruptedException e) {
        }
        PacketChannel channel = owner.owner;
        // Only a channel still in the connecting state is torn down; any other channel is left as
        // it is.
        if (channel.connecting) {
            try {
                // Close failures are swallowed so the flags are still reset and the handler still
                // notified.
                PacketChannel.getConnection(channel).close();
            } catch (Exception e) {
            }
            PacketChannel.verbose = true;
            PacketChannel lPacketChannel = owner.owner;
            lPacketChannel.connecting = false;
            lPacketChannel.connected = false;
            lPacketChannel.handler.onDisconnected();
        }
    }
}
