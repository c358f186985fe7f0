/*
 * Holder with no behaviour for a source board, string, id and label arrays, and a selected byte
 * index.
 */
package unnamed;

public class DataBundle {

    public BoardInfo source;

    public String[] strings;

    public short[] primaryIds;

    public short[] secondaryIds;

    public String[] labels;

    public byte selectedIndex;
}
