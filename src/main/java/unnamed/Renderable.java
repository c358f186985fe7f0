package unnamed;

/**
 * Element that can report and take sizes and draw itself with focus and enabled states.
 */
interface Renderable {
   void draw(Painter painter, boolean focused, boolean enabled);

   void setWidth(int width);

   int heightForWidth(int width);

   int getMinWidth();

   int getHeight();

   int getWidth();
}
