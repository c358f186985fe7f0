package unnamed;

/**
 * Small drawing helper for item compositions.
 */
public class ItemDrawUtil {
    /** Returns the item id stored for a slot, or -1 when unavailable. */
    public static int getItemId(ItemTable table, int armourSlot) {
        if (table == null || armourSlot < 0 || armourSlot >= table.shortValues.length) {
            return -1;
        }
        return table.shortValues[armourSlot];
    }

    /** Returns the number of slots in the table. */
    public static int getSlotCount(ItemTable table) {
        return table == null ? 0 : table.shortValues.length;
    }

    /** Draws all sprite entries for one item icon id. */
    public static void drawItems(Painter painter, ItemTable table, Image atlas, int armourSlot, int x, int y, int direction) {
        if (atlas == null || table == null || armourSlot < 0 || armourSlot >= table.shortValues.length) {
            return;
        }

        // The stored id indexes idEntries; a negative or too large one draws nothing.
        short itemId = table.shortValues[armourSlot];
        if (itemId < 0 || itemId >= table.idEntries.length) {
            return;
        }

        Entry entry = table.idEntries[itemId];
        for (int i = 0; i < entry.frameIndex.length; i++) {
            // Parts not found by id are skipped, not drawn as blanks.
            Bounds part = table.findById(entry.frameIndex[i]);
            if (part == null) {
                continue;
            }

            int localX = entry.frameX[i];
            int localY = entry.frameY[i];
            int transform = entry.flipX[i] ? 2 : 0;

            // direction 0 mirrors the part horizontally
            if (direction == 0) {
                if (transform == 2) {
                    localX = -localX - part.width;
                    transform = 0;
                } else {
                    localX = -localX - part.width;
                    transform = 2;
                }
            }

            GameUtil.drawClipped(painter, atlas, part.x, part.y, part.width, part.height, transform, x + localX, y + localY, 0);
        }
    }
}
