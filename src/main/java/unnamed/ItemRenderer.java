package unnamed;

/**
 * Draws the battle items: one 16x16 icon per item id from GameScreen.itemImage (row id + 2; row 0
 * is an empty cell, row 1 a locked one), and the eight-cell item bar of the room and the battle.
 */
public final class ItemRenderer {
    /** Cells per row of the item bar; a small bar is columnCount * 18 pixels wide. */
    public static int columnCount = 4;

    public static void draw(Painter g, int id, int x, int y) {
        draw(g, id, x, y, 0);
    }

    public static void draw(Painter g, int id, int x, int y, int anchor) {
        // Shift binds looser than plus, so the row offset is (id + 2) * 16. For example, id -1
        // gives 16, the locked cell, and id 0 gives 32.
        GameUtil.drawClipped(g, GameScreen.itemImage, 0, id + 2 << 4, 16, 16, 0, x, y, anchor);
    }

    /**
     * Draws the bar in rows of columnCount cells, 18 pixels apart, or 40 when big. The selected
     * cell is framed; a cell whose availability is 0 shows the locked icon.
     */
    public static void drawSlots(Painter g, int[] ids, int selected, int x, int y, boolean big, byte[] availability) {
        int cell = big ? 40 : 18;
        for (int i = 0; i < ids.length; i++) {
            int cellX = x + i % columnCount * cell;
            int cellY = y + i / columnCount * cell;
            if (i == selected) {
                g.setColor(16767817);
                // drawLine outlines 18 by 18 pixels from one pixel before the cell, framing the
                // 16-pixel icon with a one-pixel border.
                g.drawLine(cellX - 1, cellY - 1, 17, 17);
            }
            // When availability is given, it must be at least as long as ids.
            draw(g, availability != null && availability[i] == 0 ? -1 : ids[i], cellX, cellY);
        }
    }
}
