package unnamed;

/**
 * Plain holder of public arrays, counters, flags and item references for a listing. It has no
 * behaviour, and every field starts at its default value.
 */
public final class ListingData {
    public String[] labels;
    public String[] descriptions;
    public String[] names;
    public int[] ids;
    public int count;
    public int offset;
    public int length;
    public ItemInfo parent;
    public ItemInfo owner;
    public boolean visible;
    public boolean enabled;
    public Image[] entries;

    public ListingData() {
    }
}
