package unnamed;

/**
 * One material an enhancement or upgrade needs: its id, name and the count required.
 */
public final class ItemData {
    private final short id;
    private final String name;
    private final short count;

    public ItemData(short id, String name, short count) {
        this.id = id;
        this.name = name;
        this.count = count;
    }

    /**
     * The fields are shorts, so id and count range from -32768 to 32767 before widening here.
     */
    public int getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public int getCount() {
        return this.count;
    }
}
