/*
 * Holds a kind tag and a Vector of ItemInfo entries, which setEntries must supply before findById
 * searches them.
 */
package unnamed;

import java.util.Vector;

public final class ItemGroup {

    public Vector entries;
    public byte kind;

    public ItemGroup(byte kind) {
        this.kind = kind;
    }

    public void setEntries(Vector entries) {
        this.entries = entries;
    }

    /**
     * Returns the first non-null entry whose sellPrice equals id, or null if none matches.
     */
    public ItemInfo findById(short id) {
        for (int i = 0; i < entries.size(); i++) {
            final ItemInfo entry = (ItemInfo) entries.elementAt(i);
            if (entry != null && entry.sellPrice == id) {
                return entry;
            }
        }
        return null;
    }
}
