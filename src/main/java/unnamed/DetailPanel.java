package unnamed;

/**
 * Footer of the item dialog: the item's description, stat bonuses and expiry, wrapped to the
 * panel width and drawn scrolled inside a viewport.
 */
public final class DetailPanel {
    private String text;
    private String[] lines = new String[0];
    private int width;

    public void setItem(ItemInfo item) {
        this.text = item.describe();
        // Until setWidth gives a positive width there are no lines, so getHeight stays 0.
        this.lines = this.width > 0 ? Fonts.smallFont.wrap(this.text, this.width) : new String[0];
    }

    /** Re-wraps the text only when the width changes. */
    public void setWidth(int width) {
        if (width != this.width) {
            this.width = width;
            // With no item set yet, text is null and wrap returns no lines.
            this.lines = Fonts.smallFont.wrap(this.text, width);
        }
    }

    public int getHeight() {
        return this.lines.length * Fonts.smallFont.getHeight();
    }

    /** Lines scrolled outside y .. y + viewportHeight are skipped. */
    public void draw(Painter painter, int x, int y, int scrollOffset, int viewportHeight) {
        int lineHeight = Fonts.smallFont.getHeight();
        for (int i = 0; i < this.lines.length; i++) {
            int lineY = y + i * lineHeight - scrollOffset;
            if (lineY + lineHeight > y && lineY < y + viewportHeight) {
                Fonts.smallFont.drawString(painter, this.lines[i], x, lineY, 0);
            }
        }
    }
}
