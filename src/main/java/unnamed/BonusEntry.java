package unnamed;

/**
 * A bonus box lying on the battle map at (x, y); once collected it leaves the map.
 */
public final class BonusEntry {
    public byte id;
    public int x;
    public int y;
    public boolean collected;

    public BonusEntry(byte id, int x, int y) {
        this.id = id;
        this.x = x;
        this.y = y;
    }

    public void update() {
        if (this.collected) {
            // Removing from bonusEntries shifts the later entries down by one index.
            GameScreen.bonusEntries.removeElement(this);
        }
    }
}
