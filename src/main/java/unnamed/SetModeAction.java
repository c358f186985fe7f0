/*
 * Sets the static GameScreen.phase to 3 when run.
 */
package unnamed;

final class SetModeAction implements Action {
   public SetModeAction(GameScreen screen) {
   }

   @Override
   public final void run() {
      GameScreen.phase = 3;
   }
}
