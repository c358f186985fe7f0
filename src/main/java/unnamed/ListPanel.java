/*
 * On enter, starts currentScroll at minus the screen width and targets 0, so the panel slides in
 * from the left. Setting animating slides it back out, and on the fifth update afterwards it
 * clears the current screen and shows the parent again. Each paint and update also runs the
 * parent's.
 */
package unnamed;

/**
 * Panel drawn over its parent screen, shifted sideways by currentScroll.
 */
public class ListPanel extends Screen {
   public int width;
   public int selectedIndex;
   public int contentWidth;
   public int scrollOffset;
   public String title;
   public boolean animating;
   private int animFrame;
   public int rowHeight = 4;

   @Override
   public void paint(Painter painter) {
      this.parent.paint(painter);
      painter.translate(this.currentScroll, 0);
      Screen.drawTitledPanel(painter, this.selectedIndex, this.rowHeight, this.scrollOffset, this.title);
   }

   @Override
   public void enter(Screen parent) {
      this.parent = parent;
      this.currentScroll = -GameCanvas.screenWidth;
      this.targetScroll = 0;
      super.show();
   }

   @Override
   public void update() {
      this.updateScroll();
      this.parent.update();
      if(this.animating) {
         this.targetScroll = -GameCanvas.screenWidth;
         ++this.animFrame;
         // The exit takes five update calls, whether or not the slide has reached its target.
         if(this.animFrame == 5) {
            this.animFrame = 0;
            this.animating = false;
            GameCanvas.currentScreen = null;
            this.parent.show();
         }
      }

   }

   public final void updateContentWidth() {
      // For example, rowHeight 4 gives 4*32+56 = 184.
      this.contentWidth = (this.rowHeight << 5) + 56;
   }

   public final void renderBase(Painter painter) {
      super.paint(painter);
   }
}
