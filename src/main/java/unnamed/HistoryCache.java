/*
 * Bounded list of at most 20 CharacterData entries, searched by their level field to find a stored
 * Image.
 */
package unnamed;

import java.util.Vector;

public final class HistoryCache {

    private Vector entries = new Vector();

    public final void add(CharacterData entry) {
        // Below 20 entries, new ones are appended; once full, the element at 19 is dropped and the
        // new one goes to the front, so later arrivals stack at index 0 and evict from the end.
        if (entries.size() < 20) {
            entries.addElement(entry);
            return;
        }
        entries.removeElementAt(19);
        entries.insertElementAt(entry, 0);
    }

    /**
     * Matches on the entries' level, not on position; an empty list gives false.
     */
    public final boolean contains(int index) {
        if (entries.size() == 0) {
            return false;
        }
        for (int i = 0; i < entries.size(); i++) {
            if (((CharacterData) entries.elementAt(i)).level == index) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the image of the first entry whose level equals index, or null if none matches.
     */
    public final Image getImage(int index) {
        for (int i = 0; i < entries.size(); i++) {
            CharacterData lEntry = (CharacterData)entries.elementAt(i);
            if (lEntry.level == index) {
                return lEntry.image;
            }
        }
        return null;
    }
}
