/*
 * Plain mutable record: a kind tag plus a rectangle's position and size.
 */
package unnamed;

public class Bounds {
    public byte kind;
    public int x;
    public int y;
    public int width;
    public int height;
}
