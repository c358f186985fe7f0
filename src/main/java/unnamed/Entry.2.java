package unnamed;

/**
 * Pairs a style with a character offset in the text.
 */
public class Entry {
    public ItemInfo style;
    public int offset;

    public Entry(ItemInfo style, int offset) {
        this.style = style;
        this.offset = offset;
    }
}
