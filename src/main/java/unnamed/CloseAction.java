/*
 * Action that returns to the main menu; the screen argument is ignored.
 */
package unnamed;

final class CloseAction implements Action {
   public CloseAction(ProfileScreen screen) {
   }

   @Override
   public final void run() {
      MainMenu.instance.show();
   }
}
