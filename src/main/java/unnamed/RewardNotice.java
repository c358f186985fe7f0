package unnamed;

/**
 * One reward line of the match result (message 119), shown by GameScreen from its logEntries: once
 * visible it rises from below the middle of the view and scrolls off the top.
 */
public final class RewardNotice {
    public String text;
    /** The equipment won, drawn before the text; null for money, items and experience. */
    public ItemInfo item;
    /** Set by GameScreen, which shows the entries one after another. */
    public boolean visible;
    /**
     * Pixels risen so far; it starts at 0.
     */
    private int rise;

    public RewardNotice(String text, ItemInfo item) {
        this.text = text;
        this.item = item;
    }

    public final void update() {
        // Rises 2 pixels per update until it passes the screen height. With a height of 240 it
        // stops at 242, after 121 updates.
        if (this.visible && this.rise <= GameCanvas.screenHeight) {
            this.rise += 2;
        }
    }

    public final void render(Painter g) {
        if (!this.visible) {
            return;
        }
        // The view is translated to the map, so the line is placed from the camera's corner.
        int x = BoardView.originX + GameCanvas.centerX;
        // The line starts 40 pixels below the view centre and moves up from there.
        int y = BoardView.originY + GameCanvas.centerY + 40 - this.rise;
        if (this.item != null) {
            // The item is drawn 18 pixels left of the centred text's left edge, using half the
            // text width.
            this.item.draw(g, x - Fonts.textFont.stringWidth(this.text) / 2 - 18, y);
        }
        Fonts.textFont.drawString(g, this.text, x, y, 2);
    }
}
