/*
 * Abstract menu entry that keeps a label and leaves key handling, drawing and release to each
 * subclass.
 */
package unnamed;

public abstract class Button {
   public static final int HEIGHT = 35;
   protected String label;

   public Button(String label) {
      this.label = label;
   }

   /**
    * The hit box runs from x-50 to x+150 inclusive, and from y up to but not including y+35, so a
    * point at y+35 misses.
    */
   public boolean contains(int pointX, int pointY, int x, int y) {
      return pointX >= x - 50 && pointX <= x + 150 && pointY >= y && pointY < y + 35;
   }

   public abstract boolean onPress(int key);

   public abstract void draw(Painter painter, int x, int y, boolean selected);

   public abstract void release();
}
