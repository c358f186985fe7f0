/*
 * Action that does nothing when run; the screen argument is not kept.
 */
package unnamed;

final class EmptyAction implements Action {
   public EmptyAction(WheelScreen screen) {
   }

   @Override
   public final void run() {
   }
}
