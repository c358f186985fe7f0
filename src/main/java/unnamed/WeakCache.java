/*
 * Static WeakHashMap from screens to item event listeners; an entry can vanish once its screen is
 * otherwise unreachable.
 */
package unnamed;

import java.util.Map;
import java.util.WeakHashMap;

public class WeakCache {

   static Map map = new WeakHashMap();

   public static ItemEventListener get(BaseScreen key) {
      return (ItemEventListener)map.get(key);
   }

   public static void put(BaseScreen key, ItemEventListener value) {
      map.put(key, value);
   }
}
