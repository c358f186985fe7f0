/*
 * Static fallbacks that ignore the view: zero for numbers, false for booleans.
 */
package unnamed;

public abstract class StateStubs {
    public static int zero(Renderable2 view) {
        return 0;
    }

    public static boolean disabled(Renderable2 view) {
        return false;
    }
}
