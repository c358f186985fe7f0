/*
 * Contract for anything that paints itself at a given position and reports its width and height.
 */
package unnamed;

public interface Drawable {
    void drawAt(Painter painter, int x, int y);

    int getWidth();

    int getHeight();
}
