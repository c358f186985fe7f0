/*
 * A labelled text-entry widget that keeps its characters in an EditableText and holds its label in
 * child 0. Every read or edit of the buffer runs under ScreenManager.STATE_LOCK. Each edit gets a
 * size delta back from the buffer, adds it to caretStart and width, and passes it to onEvent so
 * the parent can adjust. Key presses, typed characters and scroll requests do not edit the buffer
 * here; they hand the field to the shared EditScreen through LOCK.open.
 */
package unnamed;

public class EditField extends Widget3 {
   private int capacity;
   private int scrollOffset;
   private int caretEnd;
   private int caretStart;
   private int width;
   private boolean scrolled;
   EditableText buffer;
   private static final int PADDING = 8;
   public static final int INPUT_MODE_0 = 0;
   public static final int INPUT_MODE_1 = 1;
   public static final int INPUT_MODE_2 = 2;
   public static final int INPUT_MODE_3 = 3;
   public static final int INPUT_MODE_4 = 4;
   public static final int INPUT_MODE_5 = 5;
   public static final int INPUT_FLAG_1 = 65536;
   public static final int INPUT_FLAG_2 = 131072;
   public static final int INPUT_FLAG_3 = 262144;
   public static final int INPUT_FLAG_4 = 524288;
   public static final int INPUT_FLAG_5 = 1048576;
   public static final int INPUT_FLAG_6 = 2097152;
   static final EditScreen LOCK = new EditScreen();

   public EditField(String label, String text, int maxSize, int constraints) {
      super(label, 1);
      synchronized(ScreenManager.STATE_LOCK) {
         this.buffer = new EditableText(constraints, maxSize, text);
      }
   }

   /**
    * Recomputes the layout for the current capacity. scrolled becomes true only when both child
    * 0's size and caretStart are within ScrollPanel.lineHeight and the label's string width plus
    * caretEnd plus the 8-pixel padding is below capacity; width is then caretStart + 8. Otherwise
    * caretStart + 8 is added to child 0's size.
    */
   private void recalcLayout() {
      this.scrollOffset = 0;
      this.width = this.children[0].setWidth(this.capacity);
      this.caretEnd = this.buffer.cursorPosition(this.capacity - 8);
      this.caretStart = this.buffer.lengthOf(this.caretEnd);
      this.scrolled = false;
      if(this.width <= ScrollPanel.lineHeight && this.caretStart <= ScrollPanel.lineHeight) {
         String label;
         if((label = this.getText()) != null) {
            this.scrollOffset = ScrollPanel.fontMetrics.stringWidth(label);
         }

         // label and box fit on one line
         if(this.scrollOffset + this.caretEnd + 8 < this.capacity) {
            this.scrolled = true;
            this.width = this.caretStart + 8;
            return;
         }
      }

      this.width += this.caretStart + 8;
   }

   /**
    * Only an attached field lays itself out again; onEvent gets the size change, so width going
    * from 30 to 42 passes 12.
    */
   private void relayout(int oldHeight) {
      if(this.isAttached()) {
         this.recalcLayout();
         this.onEvent(0, 0, this.width - oldHeight);
      }

   }

   @Override
   public void setText(String text) {
      synchronized(ScreenManager.STATE_LOCK) {
         super.setText(text);
         int oldHeight = this.width;
         ((WrappedText)this.children[0]).setText(text);
         this.relayout(oldHeight);
      }
   }

   @Override
   public int getSize(int newCapacity) {
      // Layout is recomputed only when the offered capacity changes.
      if(this.capacity != newCapacity) {
         this.capacity = newCapacity;
         this.recalcLayout();
      }

      return this.width;
   }

   public void insertChars(int offset, int length) {
      synchronized(ScreenManager.STATE_LOCK) {
         // Removes length characters at offset through buffer.delete; the returned delta reaches
         // caretStart, width and onEvent the same way as the other edits.
         int delta = this.buffer.delete(offset, length);
         this.caretStart += delta;
         this.width += delta;
         this.onEvent(0, 0, delta);
      }
   }

   public int capacityOf() {
      synchronized(ScreenManager.STATE_LOCK) {
         return this.buffer.length;
      }
   }

   public int lengthOf(char[] target) {
      synchronized(ScreenManager.STATE_LOCK) {
         return this.buffer.copyTo(target);
      }
   }

   public int bufferLength() {
      synchronized(ScreenManager.STATE_LOCK) {
         return this.buffer.mode;
      }
   }

   public int bufferSize() {
      synchronized(ScreenManager.STATE_LOCK) {
         return this.buffer.chars.length;
      }
   }

   public String text() {
      synchronized(ScreenManager.STATE_LOCK) {
         return new String(this.buffer.chars, 0, this.buffer.length);
      }
   }

   public void insertString(String text, int position) {
      synchronized(ScreenManager.STATE_LOCK) {
         int delta = this.buffer.insertText(text, position);
         this.caretStart += delta;
         this.width += delta;
         this.onEvent(0, 0, delta);
      }
   }

   public void replaceChars(char[] source, int offset, int length, int position) {
      synchronized(ScreenManager.STATE_LOCK) {
         this.buffer.insertChars(source, offset, length, position);
      }
   }

   public void setCaret(int caret) {
      // Ignored in the side-by-side layout (scrolled). Otherwise the difference between caret and
      // caretStart is added to both caretStart and width and reported.
      if(!this.scrolled) {
         int delta = caret - this.caretStart;
         this.caretStart += delta;
         this.width += delta;
         this.onEvent(0, 0, delta);
      }

   }

   public void setChars(char[] source, int offset, int length) {
      synchronized(ScreenManager.STATE_LOCK) {
         int delta = this.buffer.setChars(source, offset, length);
         this.caretStart += delta;
         this.width += delta;
         this.onEvent(0, 0, delta);
      }
   }

   public void setCapacity(int mode) {
      synchronized(ScreenManager.STATE_LOCK) {
         int oldHeight = this.width;
         this.buffer.setMode(mode);
         this.buffer.ensureCapacity(this.buffer.chars.length);
         this.relayout(oldHeight);
      }
   }

   public int resize(int size) {
      synchronized(ScreenManager.STATE_LOCK) {
         int oldHeight = this.width;
         this.buffer.ensureCapacity(size);
         this.relayout(oldHeight);
         return this.buffer.chars.length;
      }
   }

   public void appendString(String text) {
      synchronized(ScreenManager.STATE_LOCK) {
         int delta = this.buffer.setText(text);
         this.caretStart += delta;
         this.width += delta;
         this.onEvent(0, 0, delta);
      }
   }

   @Override
   public int getHeight2() {
      return this.width;
   }

   public int size() {
      synchronized(ScreenManager.STATE_LOCK) {
         // A buffer with no array reports 0 rather than its length field.
         return this.buffer.chars != null?this.buffer.length:0;
      }
   }

   @Override
   public boolean handleKey(int keyCode) {
      // Code 2 copies the text to the clipboard only when the decoder is a DigitLayout, and opens
      // nothing. Code 4 deletes the last character, if there is one, then opens the editor with a
      // zero code so the key itself is not passed on.
      if(ScreenManager.readIntC(keyCode) == 2) {
         if(this.buffer.decoder instanceof DigitLayout) {
            Clipboard.copy(this.text());
         }

         return false;
      } else {
         if(ScreenManager.readIntC(keyCode) == 4) {
            int length;
            if((length = this.buffer.length) > 0) {
               this.insertChars(length - 1, 1);
            }

            keyCode = 0;
         }

         LOCK.open(this.getParent(), this, keyCode, false);
         return false;
      }
   }

   @Override
   public void onKeyChar(char c) {
      // Typed characters go to the shared editor with the flag set to true; key codes use false.
      LOCK.open(this.getParent(), this, c, true);
   }

   @Override
   public void draw(Painter g) {
      g.setColor(ScreenManager.configC);
      g.drawOval(0, 0, this.capacity, this.width);
      int offsetX;
      int offsetY;
      // Side by side, the label is drawn 4 pixels down and the origin then moves right by the
      // label's width. Stacked, the origin moves down by the label's height. The final translate
      // undoes offsetX + 4 and offsetY + 4 in both cases.
      if(this.scrolled) {
         offsetX = 0;
         offsetY = 4;
         g.translate(offsetX, offsetY);
         this.children[0].draw(g, false, false);
         g.translate(offsetX = this.scrollOffset, -offsetY);
         offsetY = 0;
      } else {
         this.children[0].draw(g, false, false);
         offsetX = 0;
         offsetY = this.children[0].getHeight();
         g.translate(0, offsetY);
      }

      if(this.isActive()) {
         g.setColor(0);
      } else {
         g.setColor(11513775);
      }

      g.drawLine(2, 2, this.caretEnd + 4, this.caretStart + 4);
      g.translate(4, 4);
      InputFilter decoder = this.buffer.decoder;
      EditableText text;
      // The last argument tells the decoder whether it is a MaskedTextLayout.
      decoder.render(g, (text = this.buffer).chars, text.length, false, 0, decoder instanceof MaskedTextLayout);
      g.translate(-(offsetX + 4), -(offsetY + 4));
   }

   @Override
   public boolean isScrollable() {
      // A scroll request opens the shared editor with code 0 and always answers false.
      LOCK.open(this.getParent(), this, 0, false);
      return false;
   }
}
