/*
 * Drawable element that reports its size and line height and accepts width and height limits.
 */
package unnamed;

interface Renderable {
   void draw(Painter painter, boolean focused, boolean enabled);

   void setMaxHeight(int height);

   int setWidth(int width);

   int getLineHeight();

   int getHeight();

   int getWidth();
}
