/*
 * Action that clears the canvas's current screen when run.
 */
package unnamed;

final class ReloadAction2 implements Action {

   public ReloadAction2(SelectAction source) {
   }

   @Override
   public final void run() {
      GameCanvas.clearCurrentScreen();
   }
}
