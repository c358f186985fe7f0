package unnamed;

/**
 * OK of the V9 menu's "max frames" prompt: stores how many trail frames are drawn (-1 draws the
 * whole path) and saves the settings.
 */
final class ConfirmFrameLimitAction implements Action {
   @Override
   public final void run() {
      // Stays at -1, the whole path, when the input text is not a valid short.
      short value = -1;

      try {
         value = Short.parseShort(GameCanvas.mapScreen.inputField.getText());
      } catch (Exception e) {
         ;
      }

      // The limit is set before saving, so saveSettings writes the new value.
      Soldier.maxTrailSteps = value;
      GameCanvas.clearCurrentScreen();
      Soldier.saveSettings();
   }

   public ConfirmFrameLimitAction() {
   }
}
