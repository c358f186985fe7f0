/*
 * Action that clears the current screen; the action argument is unused.
 */
package unnamed;

final class ReloadAction implements Action {
   public ReloadAction(BannerAction action) {
   }

   @Override
   public final void run() {
      GameCanvas.clearCurrentScreen();
   }
}
