/*
 * Callbacks for connection, disconnection, errors and each received packet buffer.
 */
package unnamed;

public interface NetListener {
    void onConnected();

    void onDisconnected();

    void onError();

    void onMessage(PacketBuffer packet);
}
