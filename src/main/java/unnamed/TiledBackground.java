package unnamed;

/**
 * Draws a repeating tiled image over a rectangular region.
 */
public final class TiledBackground {

    /** Tile size in pixels. */
    private static final int TILE_WIDTH = 120;
    private static final int TILE_HEIGHT = 40;

    /** The image used as the tile. */
    private static Image image = GameScreen.transparentImage;

    /**
     * Fills the given rectangular region with the tiled image, limited to
     * the part that overlaps the painter's current clip area, and restores
     * the previous area afterwards.
     *
     * @param g the painter
     * @param x left edge of the fill area
     * @param y top edge of the fill area
     * @param width fill width in pixels
     * @param height fill height in pixels
     */
    public static void drawTiled(Painter g, int x, int y, int width, int height) {
        final int savedClipX = g.getClipLeft();
        final int savedClipY = g.getClipX();
        final int savedClipW = g.getClipWidth();
        final int savedClipH = g.getClipHeight();

        // The fill rectangle is the fill area cut down to the painter's clip area. An empty
        // overlap returns before anything is drawn.
        final int fx = Math.max(x, savedClipX);
        final int fy = Math.max(y, savedClipY);
        final int fw = Math.min(x + width, savedClipX + savedClipW) - fx;
        final int fh = Math.min(y + height, savedClipY + savedClipH) - fy;
        if (fw <= 0 || fh <= 0) {
            return;
        }

        g.fillRect(fx, fy, fw, fh);
        // One extra column and row are always drawn, so a partial tile covers the remainder.
        // Example: a width of 250 gives 3 columns.
        for (int col = 0; col < (width / TILE_WIDTH) + 1; col++) {
            for (int row = 0; row < (height / TILE_HEIGHT) + 1; row++) {
                g.drawTexture(image, x + (col * TILE_WIDTH), y + (row * TILE_HEIGHT), 0);
            }
        }
        // The call is made with the clip values read at entry.
        g.fillRect(savedClipX, savedClipY, savedClipW, savedClipH);
    }
}
