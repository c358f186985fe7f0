/*
 * Declares what a map view offers: per-index kind, level, label and slot lookups, reset,
 * positioning, a target screen, and an item array with a count. It also defines integer constants
 * grouped by kind, mode, level and state.
 */
package unnamed;

public interface MapView {
   int NO_VALUE = -1;
   int FIRST_KIND = 1;
   int SECOND_KIND = 2;
   int THIRD_KIND = 3;
   int FOURTH_KIND = 4;
   int FIRST_MODE = 1;
   int SECOND_MODE = 2;
   int THIRD_MODE = 3;
   int FOURTH_MODE = 4;
   int FIFTH_MODE = 5;
   int THIRD_LEVEL = 3;
   int FIRST_LEVEL = 1;
   int SECOND_LEVEL = 2;
   int FOURTH_LEVEL = 3;
   int NOT_SET = -1;
   int INVALID = -2;
   int FIRST_STATE = 1;
   int SECOND_STATE = 2;
   int THIRD_STATE = 3;
   int FOURTH_STATE = 4;

   int getKind(int index);

   int getLevel(int index);

   void reset();

   String getLabel(int index);

   void setTarget(GameScreen2 target, boolean enabled);

   void setPosition(int x, int y);

   void setItems(ItemType[] items, int count);

   int getSlot(int index);
}
