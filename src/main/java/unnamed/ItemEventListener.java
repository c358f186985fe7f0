/*
 * Callbacks for item changes on a BaseScreen; only removal returns a result, and clearing takes no
 * screen.
 */
package unnamed;

public interface ItemEventListener {
   void onItemAdded(BaseScreen screen, int value);

   boolean onItemRemoved(BaseScreen screen);

   void onItemMoved(BaseScreen screen, int value);

   void onItemChanged(BaseScreen screen, int value);

   void onItemsCleared();
}
