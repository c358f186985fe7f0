package unnamed;

/**
 * One item set of the upgrade screens as the server sends it (Lock message 55 type 0): its pieces and the set's own level.
 */
public class BoardInfo {
    public int id;
    public String name;
    public byte count;
    /** Per piece: item id, whether the player owns it, and its stars. */
    public short[] ids;
    public boolean[] enabled;
    public byte[] values;
    public int score;
    /** Set by the server once the set is active; only then can it be upgraded. */
    public boolean activated;
    public byte level;
    public byte stars;

    /**
     * Only the first count pieces are counted, so enabled must hold at least count entries.
     */
    public int ownedCount() {
        int owned = 0;
        for (int i = 0; i < this.count; i++) {
            if (this.enabled[i]) {
                owned++;
            }
        }
        return owned;
    }
}
