/*
 * Static list of PlayerIcon entries that only grows and is searched linearly by id. Duplicate ids
 * are kept, and lookup returns the image of the first one registered, or null when nothing
 * matches. Because an entry's image may itself be null, contains is the way to tell whether an id
 * is absent.
 */
package unnamed;

import java.util.Vector;

public final class ImageRegistry
{
    private static Vector entries = new Vector<>();

    public static void register(PlayerIcon entry)
    {
        entries.addElement(entry);
    }

    public static boolean contains(int id)
    {
        for (int i = 0; i < entries.size(); i++)
        {
            if (((PlayerIcon)entries.elementAt(i)).id == id)
            {
                return true;
            }
        }
        return false;
    }

    public static Image lookup(int id)
    {
        for (int i = 0; i < entries.size(); i++)
        {
            if (((PlayerIcon)entries.elementAt(i)).id == id)
            {
                return ((PlayerIcon)entries.elementAt(i)).image;
            }
        }
        return null;
    }
}
