package unnamed;

/**
 * Plain mutable record of one packet's header: a name, several byte codes, a compression flag and
 * a size, with no behaviour.
 */
public final class PacketHeader {
    public String name;
    public byte priority;
    public byte category;
    public byte subtype;
    public byte channel;
    public boolean compressed;
    public int size;

    public PacketHeader() {
    }
}
