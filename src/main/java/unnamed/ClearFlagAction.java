/*
 * Action whose run sets the finished flag of its WheelScreen owner back to false.
 */
package unnamed;

final class ClearFlagAction implements Action {
   private WheelScreen owner;

   public ClearFlagAction(WheelScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      this.owner.finished = false;
   }
}
