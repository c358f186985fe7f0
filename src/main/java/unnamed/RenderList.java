/*
 * Ordered list of widgets drawn at an offset inside a viewport. Adding, inserting, removing,
 * rendering and setViewport synchronize on the list, and a null widget or painter throws
 * NullPointerException. render draws the visible widgets from last to first, so earlier items are
 * painted over later ones. Before drawing it translates so the viewport origin lands at (x, y).
 */
package unnamed;

import java.util.Vector;

public class RenderList {
   private Vector items = new Vector();
   private int offsetY = 0;
   private int offsetX = 0;
   /**
    * Defaults to Integer.MAX_VALUE until setViewport is called.
    */
   private int clipHeight = Integer.MAX_VALUE;
   private int clipWidth = Integer.MAX_VALUE;

   public void addItem(Widget widget) {
      synchronized(this) {
         if(widget == null) {
            throw new NullPointerException();
         } else {
            this.items.add(widget);
         }
      }
   }

   public Widget getItem(int index) {
      return (Widget)this.items.get(index);
   }

   public int size() {
      return this.items.size();
   }

   public void insertItem(Widget widget, int index) {
      synchronized(this) {
         if(widget == null) {
            throw new NullPointerException();
         } else {
            // insertElementAt throws ArrayIndexOutOfBoundsException when index is negative or
            // above size.
            this.items.insertElementAt(widget, index);
         }
      }
   }

   public void render(Painter painter, int x, int y) {
      synchronized(this) {
         if(painter == null) {
            throw new NullPointerException();
         }

         int savedLeft = painter.getClipLeft();
         int savedX = painter.getClipX();
         int savedWidth = painter.getClipWidth();
         int savedHeight = painter.getClipHeight();
         // For example, x 10 with offsetX 4 translates by 6, so a widget at 4 lands at 10.
         painter.translate(x - this.offsetX, y - this.offsetY);
         painter.drawRect(this.offsetX, this.offsetY, this.clipWidth, this.clipHeight);

         // Items are drawn from last to first
         int index = this.size();
         while(--index >= 0) {
            Widget widget = this.getItem(index);
            if(widget.isVisible()) {
               widget.render(painter);
            }
         }

         // Reverses the earlier translate exactly, restoring the caller's origin.
         painter.translate(-x + this.offsetX, -y + this.offsetY);
         painter.fillRect(savedLeft, savedX, savedWidth, savedHeight);
      }
   }

   public void removeItem(Widget widget) {
      synchronized(this) {
         if(widget == null) {
            throw new NullPointerException();
         } else {
            // Removes only the first equal element; an absent widget is ignored.
            this.items.remove(widget);
         }
      }
   }

   public void setViewport(int x, int y, int width, int height) {
      synchronized(this) {
         // Negative sizes throw before any field changes; zero is accepted.
         if(width < 0 || height < 0) {
            throw new IllegalArgumentException();
         }

         this.offsetX = x;
         this.offsetY = y;
         this.clipWidth = width;
         this.clipHeight = height;
      }
   }
}
