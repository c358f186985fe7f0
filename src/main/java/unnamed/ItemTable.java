/*
 * Public arrays of bounds, entries and short values, with a lookup that returns the first bound of
 * a given kind.
 */
package unnamed;

public class ItemTable
{
    public Bounds[]      items;
    public Entry[]   idEntries;
    public short[] shortValues;

    public Bounds findById(byte kind)
    {
        for (int i = 0; i < this.items.length; ++i)
        {
            Bounds item = this.items[i];

            if (item.kind == kind)
            {
                return item;
            }
        }

        // Also reached when items is empty.
        return null;
    }
}
