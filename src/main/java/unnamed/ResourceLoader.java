/*
 * Loads a packed set of images from a named stream or a byte array and returns entries by name.
 * The index comes first: an entry count, then for each entry a length byte, a name XOR-coded with
 * the repeating key, and an unsigned 16-bit size; the data block follows and is decoded as a
 * whole. getEntry then decodes an Image from that entry's slice of the block.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public final class ResourceLoader {
    private byte[] key = "KEY_PLACEHOLDER".getBytes();
    private int keyLength, count;
    private String[] names;
    private int[] sizes, offsets;
    private byte[] data;

    /**
     * Linear search by exact name; returns null when no entry matches.
     */
    public Image getEntry(String fileName) {
        for (int i = 0; i < count; i++) {
            if (names[i].compareTo(fileName) == 0) {
                return Image.decode(this.data, this.offsets[i], this.sizes[i]);
            }
        }

        return null;
    }

    public ResourceLoader(String fileName) {
        DataInputStream dis = new DataInputStream(GameUtil.openStream(fileName));
        readIndex(dis);
        try {
            dis.close();
        } catch (IOException ignored) {
        }
    }

    public ResourceLoader(byte[] data) {
        ByteArrayInputStream bis = new ByteArrayInputStream(data);
        readIndex(new DataInputStream(bis));
        try {
            bis.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Offsets are running sums of the sizes, so sizes 100 and 250 give offsets 0 and 100 and a
     * 350-byte block. The key restarts at position 0 for each name and once for the whole block,
     * so an entry's key phase follows its offset. Read errors are ignored.
     */
    private void readIndex(DataInputStream dis) {
        keyLength = key.length;
        try {
            count = dis.readUnsignedByte();
            names = new String[count];
            offsets = new int[count];
            sizes = new int[count];

            int offset = 0;
            int length = 0;

            for (int i = 0; i < count; i++) {
                byte[] arr = new byte[dis.readByte()];
                dis.readFully(arr);
                decode(arr);
                names[i] = new String(arr);
                offsets[i] = offset;
                sizes[i] = dis.readUnsignedShort();
                offset += sizes[i];
                length += sizes[i];
            }

            data = new byte[length];
            dis.readFully(data);
            decode(data);
            dis.close();
        } catch (IOException ignored) {
        }
        try {
            dis.close();
        } catch (IOException ignored) {
        }
    }

    // XOR with the repeating key
    private void decode(byte[] arr) {
        for (int i = 0, count = arr.length; i < count; i++) {
            arr[i] ^= key[i % keyLength];
        }
    }
}
