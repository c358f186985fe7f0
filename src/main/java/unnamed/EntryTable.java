/*
 * Table of item groups identified by a byte id; findEntry scans entries in order and returns the
 * first non-null group of the given kind, or null.
 */
package unnamed;

import java.util.Vector;

public final class EntryTable {
    public Vector entries;
    public short code;
    public byte id;

    public EntryTable(byte id) {
        this.id = id;
    }

    public ItemGroup findEntry(int kind) {
        // entries starts null and must be assigned before any lookup.
        for (int i = 0; i < this.entries.size(); i++) {
            ItemGroup group = (ItemGroup) this.entries.elementAt(i);
            if (group != null && group.kind == kind) {
                return group;
            }
        }
        return null;
    }
}
