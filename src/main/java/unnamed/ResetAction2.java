/*
 * Action that calls GameScreen.sendChat and then clears the current screen; its argument is
 * unused.
 */
package unnamed;

final class ResetAction2 implements Action {
   public ResetAction2(ContinueAction state) {
   }

   @Override
   public final void run() {
      GameScreen.sendChat();
      GameCanvas.clearCurrentScreen();
   }
}
