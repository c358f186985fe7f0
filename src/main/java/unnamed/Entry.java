/*
 * Holds public arrays of flip flags, frame indices and frame x and y values, with no logic of its
 * own.
 */
package unnamed;

public class Entry {

    public boolean[] flipX;
    public boolean[] flipY;
    public byte[] frameIndex;
    public short[] frameX;
    public short[] frameY;
}
