package unnamed;

/**
 * Action that passes false to the screen's setShown.
 */
final class ShowHideAction implements Action {
   private CharacterSelectScreen screen;

   public ShowHideAction(CharacterSelectScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void run() {
      CharacterSelectScreen.setShown(this.screen, false);
   }
}
