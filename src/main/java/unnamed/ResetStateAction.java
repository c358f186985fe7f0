/*
 * When run, shows the parent screen of the ItemMenu instance. The Lock argument is ignored.
 */
package unnamed;

final class ResetStateAction implements Action {
   public ResetStateAction(Lock lock) {
   }

   @Override
   public final void run() {
      ItemMenu.instance.parentScreen.show();
   }
}
