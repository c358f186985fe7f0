package unnamed;

final class SetIntOptionAction implements Action {
   @Override
   public void run() {
      // Stays at 30 when the input text is not a valid integer.
      int value = 30;

      try {
         value = Integer.parseInt(GameCanvas.mapScreen.input.getText());
      } catch (Exception e) {
         ;
      }

      Soldier.markerIndex = value;
      // Unlike the short option action, this does not save settings.
      GameCanvas.clearCurrentScreen();
   }

   public SetIntOptionAction() {
   }
}
