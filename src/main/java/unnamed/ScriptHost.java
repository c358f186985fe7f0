/*
 * Contract through which text-editing code reaches its host component. It covers reading and
 * replacing characters, moving the caret, reporting size, capacity and font, applying a style
 * state array, and requesting a refresh or repaint.
 */
package unnamed;

public interface ScriptHost {
   ScreenManager getScreen();

   void insertBuffered(char[] chars, int offset, int length, int position);

   void applyStyles(int[] state);

   int getCaret();

   int getDisplayOffset();

   Object getComponent();

   void setCaretRaw(int position);

   int readChars(char[] target);

   int getCapacity();

   FontHolder getFont();

   void setFocusIndex(int size);

   void refresh();

   void refreshAndRepaint();

   void setActiveFlag(boolean enabled);

   void replaceRange(char[] chars, int offset, int length, int start, int end);

   String getTextString();

   void replaceChars(char[] chars, int offset, int length);

   int getSize();
}
