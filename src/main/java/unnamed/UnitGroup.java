/*
 * Holds five item slots and looks up item definitions in a shared static list of EntryTables. A
 * lookup narrows by table id, then kind, then item id, and cloneUnit copies the match into a new
 * ItemInfo. The array constructor fills each slot this way, and draw paints the slots in a fixed
 * layering order around a gun sprite. setTables must run before any lookup, since tables starts
 * null.
 */
package unnamed;

import java.util.Vector;

public final class UnitGroup {
    public static Vector tables;
    public static Image[] smallImages = new Image[10];
    public static Image[] largeImages = new Image[10];
    public ItemInfo[] units;

    public UnitGroup() {
        // Five slots, all null until filled.
        this.units = new ItemInfo[5];
    }

    public static void setTables(Vector tables) {
        UnitGroup.tables = tables;
    }

    public static ItemInfo cloneUnit(byte tableA, byte kindA, short idA) {
        // Fields are copied one by one, so any array or object field, such as imageIds or
        // imageOffsets, is shared with the table entry rather than duplicated.
        ItemInfo result = new ItemInfo();
        ItemInfo source = findUnit(tableA, kindA, idA);
        // A miss at table, kind or id level returns null.
        if (source != null) {
            // findUnit has already written the table id into source.category, so this copies the
            // requested table id.
            result.category = source.category;
            result.type = source.type;
            result.sellPrice = source.sellPrice;
            result.label = source.label;
            result.expiryDays = source.expiryDays;
            result.imageIds = source.imageIds;
            result.imageX = source.imageX;
            result.imageY = source.imageY;
            result.imageW = source.imageW;
            result.imageH = source.imageH;
            result.imageOffsets = source.imageOffsets;
            result.slot = source.slot;
            result.weight = source.weight;
            result.level = source.level;
            result.rank = source.rank;
            result.quality = source.quality;
            result.durability = source.durability;
            result.enhanceLevel = source.enhanceLevel;
            result.permanent = source.permanent;
            result.description = source.description;
            return result;
        }
        return null;
    }

    public static ItemInfo findUnit(byte tableA, byte kindA, short idA) {
        ItemInfo result = null;
        EntryTable table = findTable(tableA);
        if (table != null) {
            ItemGroup group = table.findEntry(kindA);
            if (group != null && (result = group.findById(idA)) != null) {
                // This writes into the stored definition itself, so every lookup sets that entry's
                // category to the table id it was found under.
                result.category = tableA;
            }
        }
        return result;
    }

    public static EntryTable findTable(byte tableA) {
        // Returns the first non-null table with the id, or null; throws NullPointerException if
        // setTables was never called.
        for (int i = 0; i < UnitGroup.tables.size(); i++) {
            EntryTable table = (EntryTable) UnitGroup.tables.elementAt(i);
            if (table != null && table.id == tableA) {
                return table;
            }
        }
        return null;
    }

    public final void draw(Painter g, int x, int y, int aA, int bA) {
        Image gunSprite;
        // Any exception, such as a null slot 0 or a category beyond gunSprites, silently stops
        // drawing there, and layers already drawn stay on screen.
        try {
            // Slots 0 and 4 go under the gun sprite; slots 1, 2 and 3 are drawn over it.
            if (this.units[0] != null) {
                this.units[0].drawSockets(g, x, y, aA, bA);
            }
            if (this.units[4] != null) {
                this.units[4].drawSockets(g, x, y, aA, bA);
            }
            // Slot 0 must be present because its category picks the gun sprite sheet.
            gunSprite = Soldier.gunSprites[this.units[0].category];
            int w = gunSprite.getWidth();
            // The sheet is split into 10 equal rows and y picks one: a 200-pixel sheet gives h =
            // 20, and y = 3 starts the source at 60.
            int h = gunSprite.getHeight() / 10;
            GameUtil.drawClipped(g, gunSprite, 0, y * h, w, h, x, aA, bA, 33);
            if (this.units[1] != null) {
                this.units[1].drawSockets(g, x, y, aA, bA);
            }
            if (this.units[2] != null) {
                this.units[2].drawSockets( g, x, y, aA, bA);
            }
            if (this.units[3] != null) {
                this.units[3].drawSockets( g, x, y, aA, bA);
                return;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Each row of idArrayA is {table, kind, id} and needs at least five rows of three. Table and
     * kind are narrowed to byte, so 300 becomes 44, and an unmatched row leaves its slot null.
     */
    public UnitGroup(short[][] idArrayA) {
        this.units = new ItemInfo[5];
        this.units[0] = cloneUnit((byte) idArrayA[0][0], (byte) idArrayA[0][1], idArrayA[0][2]);
        this.units[1] = cloneUnit((byte) idArrayA[1][0], (byte) idArrayA[1][1], idArrayA[1][2]);
        this.units[2] = cloneUnit((byte) idArrayA[2][0],  (byte) idArrayA[2][1], idArrayA[2][2]);
        this.units[3] = cloneUnit( (byte) idArrayA[3][0], (byte) idArrayA[3][1], idArrayA[3][2]);
        this.units[4] = cloneUnit((byte) idArrayA[4][0], (byte) idArrayA[4][1], idArrayA[4][2]);
    }
}
