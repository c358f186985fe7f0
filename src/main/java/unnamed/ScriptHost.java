package unnamed;

/**
 * Text editing host: insert, replace and read characters and move the caret within a maximum size.
 */
public interface ScriptHost {
   ScreenManager getScreenManager();

   void insertChars(char[] chars, int offset, int length, int position);

   void fillState(int[] state);

   int getCaretPosition();

   int getLength();

   Object getOwner();

   void setCaretPosition(int position);

   /**
    * Returns an int, presumably the number of characters written into target.
    */
   int getChars(char[] target);

   int getMaxSize();

   FontHolder getFont();

   void setMaxSize(int size);

   void reset();

   void update();

   void setEnabled(boolean enabled);

   void replaceChars(char[] chars, int offset, int length, int start, int end);

   String getText();

   void setChars(char[] chars, int offset, int length);

   int getSize();
}
