/*
 * Keeps a two-way link between bridges and screens in one static Hashtable. Each pair is stored
 * under both keys so either side finds the other, and unlink removes both entries starting from
 * the bridge.
 */
package unnamed;

import java.util.Hashtable;

public class PairRegistry {
    private static final Hashtable PAIRS = new Hashtable();

    public static GameScreen2 get(PlatformBridge bridge) {
        return (GameScreen2) PAIRS.get(bridge);
    }

    public static PlatformBridge getKey(GameScreen2 screen) {
        return (PlatformBridge) PAIRS.get(screen);
    }

    public static void link(PlatformBridge bridge, GameScreen2 screen) {
        PAIRS.put(bridge, screen);
        PAIRS.put(screen, bridge);
    }

    public static void unlink(PlatformBridge bridge) {
        GameScreen2 screen = get(bridge);
        PAIRS.remove(bridge);
        if (screen != null) {
            PAIRS.remove(screen);
        }
    }

}
