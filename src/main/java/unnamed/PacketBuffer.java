/*
 * Holds one network message: a type byte and a payload stream. The constructor used decides
 * whether the stream is written, for an outgoing message, or read, for an incoming one.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

// network message: a type byte plus either an output or an input data stream
public final class PacketBuffer {
    /**
     * Each instance sets only one pair of streams and leaves the other null. toByteArray must only
     * be called on an outgoing buffer, and getDataInput returns null on one.
     */
    private ByteArrayOutputStream bytesOut = null;
    private DataOutputStream dataOut = null;
    private ByteArrayInputStream bytesIn = null;
    private DataInputStream dataIn = null;
    public byte type;

    public PacketBuffer() {}

    public void close() {
        // Failures while closing are ignored. Closing a data stream also closes the byte-array
        // stream under it.
        try {
            InputStream input = this.dataIn;
            if (input != null) {
                input.close();
            }
            OutputStream output = this.dataOut;
            if (output != null) {
                output.close();
            }
        } catch (IOException e) {
        }
    }

    public byte[] toByteArray() {
        return this.bytesOut.toByteArray();
    }

    public DataInputStream getDataInput() {
        return this.dataIn;
    }

    public DataOutputStream getDataOutput() {
        return this.dataOut;
    }

    public PacketBuffer(byte type) {
        this.type = type;
        this.bytesOut = new ByteArrayOutputStream();
        this.dataOut = new DataOutputStream(this.bytesOut);
    }

    public PacketBuffer(byte type, byte[] payload) {
        this.type = type;
        this.bytesIn = new ByteArrayInputStream(payload);
        this.dataIn = new DataInputStream(this.bytesIn);
    }
}
