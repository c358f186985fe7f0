package unnamed;

/**
 * One of the 36 battle items sold in the item shop: the count the player owns, the prices in xu
 * (unitGold) and lượng (unitCoin), -1 when not sold for that currency, and the bar limits.
 */
public final class ItemSlot {
    /** Item names by id; the server sends none, so each item is named by its number. */
    public static String[] names = new String[36];
    public byte id;
    public int count;
    public int unitGold;
    public int unitCoin;
    public int pending;
    public int useCount;
    public String name;
    /**
     * This is how much one arrow press changes the amount in the upgrade dialog.
     */
    public int step = 1;
    public boolean special;
    public boolean passive;
    /** Items 0 and 1 are free: the room bar starts with them and their count is never shown. */
    public boolean locked;
    /** At most this many cells of the room bar may hold the item; the bar starts with two of items 0 and 1. */
    public byte maxUses = 2;

    static {
        for (int i = 0; i < names.length; i++) {
            // Names count from one, so id 0 is named with 1.
            names[i] = "Vật phẩm " + (i + 1);
        }
    }

    public ItemSlot(byte id, int count, int unitGold, int unitCoin) {
        this.id = id;
        this.count = count;
        this.unitGold = unitGold;
        this.unitCoin = unitCoin;
        // id must lie from 0 to 35, the range of names, or this throws.
        this.name = names[id];
        this.locked = id < 2;
    }

    public void draw(Painter g, int x, int y) {
        ItemRenderer.draw(g, this.id, x, y);
    }
}
