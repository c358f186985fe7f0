/*
 * Full-screen editor for an EditField. open snapshots the field's text, takes over its buffer and
 * shows this screen, and setParent then replays the pending key or character once. Edits go
 * straight into the field's buffer, so Back copies the snapshot back, while Save sets the field's
 * caret and notifies its container's listener. Both choices return to the scroll panel.
 */
package unnamed;

class EditScreen extends TextField implements ChoiceListener {

   private static final ItemType backButton = new ItemType("Back", 3, 1);
   private static final ItemType saveButton = new ItemType("Save", 4, 1);
   private ScrollPanel scrollPanel;
   private EditField target;
   private int textLength;
   /**
    * Snapshot taken in open; the array is reused and only grown, so just the first textLength
    * chars are valid.
    */
   private char[] textBuffer;
   private boolean dirty2;
   private int pendingChar;

   public EditScreen() {
      super((String)null, (String)null, -1, -1);
      super.addChildInternal(backButton);
      super.addChildInternal(saveButton);
      super.setLayout(this);
   }

   @Override
   public Object getComponent() {
      return this.target;
   }

   @Override
   public void initBuffer(int start, int count, String text) {
   }

   public void open(ScrollPanel panel, EditField field, int pendingChar, boolean asChar) {
      this.pendingChar = pendingChar;
      this.dirty2 = asChar;
      this.scrollPanel = panel;
      this.target = field;
      this.callbacks.setCaretRaw((this.buffer = field.buffer).cursor);
      int inputMode = field.bufferLength();
      this.moveCaret(inputMode);
      int length = this.textLength = this.buffer.length;
      if (this.textBuffer == null || this.textBuffer.length < length) {
         this.textBuffer = new char[length];
      }

      System.arraycopy(this.buffer.chars, 0, this.textBuffer, 0, length);
      panel.parent.setScreen(this);
   }

   @Override
   public void setParent(ScreenManager parent) {
      super.setParent(parent);
      // The pending input is cleared after use, so a later reattachment doesn't replay it; dirty2
      // chooses between typing it as a char and handling it as a key code.
      if (this.pendingChar != 0) {
         if (this.dirty2) {
            this.typeChar((char)this.pendingChar);
         } else {
            this.handleKey(this.pendingChar);
         }

         this.pendingChar = 0;
      }

   }

   @Override
   public boolean accepts(Widget4 widget) {
      return widget == this.scrollPanel;
   }

   @Override
   public void onChoice(ItemType choice, Widget4 source) {
      ResultCallback callback = null;
      ItemContainer container = null;
      EditField field = null;
      synchronized (ScreenManager.STATE_LOCK)  {
         if (choice == saveButton) {
            field = this.target;
            field.setCaret(this.buffer.cursor);
            container = (ItemContainer)field.getParent();
            callback = container.getListener();
         } else if (choice == backButton) {
            this.buffer.setChars(this.textBuffer, 0, this.textLength);
         }

         source.parent.setScreen(this.scrollPanel);
      }

      // Only Save sets container, and the listener runs after the synchronized block, so
      // STATE_LOCK is not held during the call.
      if (container != null) {
         ItemContainer.notifyListener(field, callback);
      }
   }
}
