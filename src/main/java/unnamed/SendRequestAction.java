/*
 * Has the check action's owner upgrade the current upgrade slot by the screen's amount, cast to a
 * byte.
 */
package unnamed;

final class SendRequestAction implements Action {

   private CheckAction request;

   public SendRequestAction(CheckAction checkAction) {
      this.request = checkAction;
   }

   @Override
   public final void run() {
      request.owner.upgrade((byte)0, ItemUpgradeScreen.getCurrentSlot().id, (byte)ItemUpgradeScreen.amount);
   }
}
