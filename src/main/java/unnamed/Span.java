/*
 * Pairs an ItemInfo style with an integer offset, both public and mutable.
 */
package unnamed;

public class Span {
    public ItemInfo style;
    public int offset;

    public Span(ItemInfo style, int offset) {
        this.style = style;
        this.offset = offset;
    }
}
