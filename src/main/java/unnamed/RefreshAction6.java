/*
 * Action that clears the canvas's current screen when run.
 */
package unnamed;

final class RefreshAction6 implements Action {

   public RefreshAction6(SwitchToMenuAction source) {
   }

   @Override
   public final void run() {
      GameCanvas.clearCurrentScreen();
   }
}
