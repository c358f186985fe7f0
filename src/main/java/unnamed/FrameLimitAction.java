/*
 * Opens the map screen's input in mode 1 with confirm and reset actions. The input is prefilled
 * with the current Soldier.maxTrailSteps, and the map screen becomes current.
 */
package unnamed;

final class FrameLimitAction implements Action {
   public FrameLimitAction(Options options) {
   }

   @Override
   public final void run() {
      GameCanvas.mapScreen.showInput("Số frame max(-1 để vẽ full map)", new ConfirmFrameLimitAction(), new ResetTask(this), 1);
      GameCanvas.mapScreen.inputField.setText(String.valueOf(Soldier.maxTrailSteps));
      GameCanvas.currentScreen = GameCanvas.mapScreen;
   }
}
