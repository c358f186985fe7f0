package unnamed;

/**
 * Action that closes the chat grid of the screen.
 */
final class ShowHideAction implements Action {
   private CharacterSelectScreen screen;

   public ShowHideAction(CharacterSelectScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void run() {
      CharacterSelectScreen.closeChat(this.screen, false);
   }
}
