/*
 * Parses the input field as a short into Soldier.dotSpacing, then clears the screen and saves
 * settings. Text that fails to parse, including out-of-range values such as 40000, gives 100.
 */
package unnamed;

final class SetShortOptionAction implements Action {
   @Override
   public final void run() {
      short value = 100;

      try {
         value = Short.parseShort(GameCanvas.mapScreen.inputField.getText());
      } catch (Exception e) {
         ;
      }

      Soldier.dotSpacing = value;
      GameCanvas.clearCurrentScreen();
      Soldier.saveSettings();
   }

   public SetShortOptionAction() {
   }
}
