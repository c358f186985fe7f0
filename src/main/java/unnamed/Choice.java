package unnamed;

/**
 * A set of string/image entries with a selection (LCDUI Choice), shared by the list screen and
 * its model.
 */
public interface Choice {
   int append(String string, Image image);

   void insert(int index, String string, Image image);

   void set(int index, String string, Image image);

   void delete(int index);

   String getString(int index);

   Image getImage(int index);

   int getSelectedIndex();

   void setSelectedIndex(int index, boolean selected);

   boolean isSelected(int index);

   /**
    * Fills flags for every entry and returns how many are selected. Flags must be at least size()
    * long.
    */
   int getSelectedFlags(boolean[] flags);

   void setSelectedFlags(boolean[] flags);

   int size();
}
