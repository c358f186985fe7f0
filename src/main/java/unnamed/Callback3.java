package unnamed;

/**
 * Second entry of the upgrade slot's option menu: sends the request with option 1.
 */
final class Callback3 implements Action {

   private CheckAction request;

   public Callback3(CheckAction checkAction) {
      this.request = checkAction;
   }

   /**
    * The current slot and amount are read when the option is pressed, not when the menu was built.
    */
   @Override
   public final void run() {
      // The same call CheckAction makes itself when the second option is the only one.
      request.owner.upgrade((byte)1, ItemUpgradeScreen.getCurrentSlot().id, (byte)ItemUpgradeScreen.amount);
   }
}
