/*
 * Single-method callback that hands back a Widget3 result.
 */
package unnamed;

public interface ResultCallback {
   void onResult(Widget3 widget);
}
