/*
 * Parses the map screen's input field into Soldier.baseVelocity, using 30 when parsing fails, then
 * clears the current screen.
 */
package unnamed;

final class SetIntOptionAction implements Action {
   @Override
   public void run() {
      int value = 30;

      try {
         value = Integer.parseInt(GameCanvas.mapScreen.inputField.getText());
      } catch (Exception e) {
         ;
      }

      Soldier.baseVelocity = value;
      GameCanvas.clearCurrentScreen();
   }

   public SetIntOptionAction() {
   }
}
