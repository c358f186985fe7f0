/*
 * Single-method callback that is handed a PacketBuffer through send.
 */
package unnamed;

public interface Callback2
{
    void send(final PacketBuffer buffer);
}
