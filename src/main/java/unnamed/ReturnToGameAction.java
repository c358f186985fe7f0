/*
 * Action that shows the main menu instance when run.
 */
package unnamed;

final class ReturnToGameAction implements Action {
   public ReturnToGameAction() {
   }

   @Override
   public final void run() {
      MainMenu.instance.show();
   }
}
