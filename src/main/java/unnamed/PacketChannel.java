package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * Single shared channel that writes framed packets to a data stream, XOR-encrypting them with a
 * repeating key when encrypted is set. send only enqueues packets on an EventQueueRunner;
 * writePacket does the framing and writing. connect starts a ConnectTask thread unless the channel
 * is connected or connecting, and the static helpers give other classes the private output,
 * connection and queue and decrypt incoming bytes. clearState forgets the key and both key
 * positions and closes every stream.
 */
public final class PacketChannel implements Callback2 {
    private static PacketChannel instance = new PacketChannel();
    private DataOutputStream output;
    public DataInputStream input;
    public NetListener handler;
    private TypedReader connection;
    public boolean connected;
    public boolean connecting;
    private Thread connectThread;

    public Thread thread;
    private int bytesSent;
    public int bytesReceived;
    boolean encrypted;
    /**
     * Separate key positions for incoming and outgoing bytes. As bytes they wrap correctly only
     * for keys of at most 127 bytes.
     */
    private byte decryptIndex;
    private byte encryptIndex;
    private final EventQueueRunner queue = new EventQueueRunner(this);

    public byte[] key = null;

    /**
     * The key, both positions and the queue are cleared before the closes. An exception from any
     * close is swallowed and skips the closes after it.
     */
    private void clearState() {
        this.key = null;
        this.decryptIndex = 0;
        this.encryptIndex = 0;
        this.queue.clear();

        try {
            this.connected = false;
            this.connecting = false;
            if (this.connection != null) {
                this.connection.close();
                this.connection = null;
            }

            if (this.output != null) {
                this.output.close();
                this.output = null;
            }

            if (this.input != null) {
                this.input.close();
                this.input = null;
            }

            this.thread = null;
            System.gc();
        } catch (Exception error) {
        }

    }

    /**
     * A frame is one type byte, a 2-byte big-endian length, then the payload. When encrypted,
     * every byte goes through encryptByte in order, so the key position moves over the type, both
     * length bytes and the payload. A 3-byte payload, for example, uses six key bytes.
     */
    private synchronized void writePacket(PacketBuffer buffer) {
        System.out.println("Send mesage command=" + buffer.type);

        byte[] data = buffer.toByteArray();

        try {
            if (this.encrypted) {
                this.output.writeByte(this.encryptByte(buffer.type));
            } else {
                this.output.writeByte(buffer.type);
            }

            int length = 0;
            if (data != null) {
                length = data.length;
                if (this.encrypted) {
                    this.output.writeByte(this.encryptByte((byte) (length >> 8)));
                    this.output.writeByte(this.encryptByte((byte) length));
                } else {
                    this.output.writeShort(length);
                }

                if (this.encrypted) {
                    // Encrypts the array from toByteArray in place before writing it.
                    for (int index = 0; index < data.length; ++index) {
                        data[index] = this.encryptByte(data[index]);
                    }
                }

                this.output.write(data);
                this.bytesSent += data.length + 5;
            } else {
                this.output.writeShort(0);
                this.bytesSent += 5;
            }

            // Flushes after every packet. Write failures are swallowed, so a lost packet goes
            // unreported.
            this.output.flush();
        } catch (Exception error) {
        }

    }

    /**
     * XORs the byte with key[encryptIndex], then moves to the next key byte, wrapping to 0 at the
     * end. With a 4-byte key the positions run 0, 1, 2, 3, 0. XOR is its own inverse, so
     * decryptByte repeats the same step with its own position.
     */
    private byte encryptByte(byte input) {
        byte keyByte = this.key[this.encryptIndex++];
        byte encrypted = (byte) ((input & 255) ^ keyByte & 255);
        if (this.encryptIndex >= this.key.length) {
            this.encryptIndex = (byte) (this.encryptIndex % this.key.length);
        }

        return encrypted;
    }

    public static PacketChannel getInstance() {
        return instance;
    }

    @Override
    public final void send(PacketBuffer packet) {
        this.queue.enqueue(packet);
    }

    public final void reset() {
        this.clearState();
    }

    /**
     * Synchronized and guarded by both flags. Each new connection starts unencrypted, with both
     * key positions at 0.
     */
    public final synchronized void connect(String host, int port) {
        if (!this.connected && !this.connecting) {
            this.encrypted = false;
            this.encryptIndex = 0;
            this.decryptIndex = 0;
            this.connection = null;
            this.connectThread = new Thread(new ConnectTask(this, host, port));
            connectThread.start();
        }
    }

    public static boolean verbose = false;

    public static void sendPacket(PacketChannel channel, PacketBuffer packet) {
        channel.writePacket(packet);
    }

    public static void resetConnection(PacketChannel channel) {
        channel.clearState();
    }

    /**
     * Mirror of encryptByte for incoming bytes, advancing decryptIndex instead. It needs key set
     * before the first call.
     */
    public static byte decryptByte(PacketChannel channel, byte value) {
        byte[] key = channel.key;
        byte index = channel.decryptIndex++;
        byte result = (byte) ((value & 255) ^ key[index] & 255);
        if (channel.decryptIndex >= key.length)
            channel.decryptIndex = (byte) (channel.decryptIndex % key.length);

        return result;
    }

    public static TypedReader getConnection(PacketChannel channel) {
        return channel.connection;
    }

    public static void setOutput(PacketChannel channel, DataOutputStream output) {
        channel.output = output;
    }

    public static void setConnection(PacketChannel channel, TypedReader connection) {
        channel.connection = connection;
    }

    public static EventQueueRunner getQueue(PacketChannel channel) {
        return channel.queue;
    }

}
