/*
 * Checks the login form before confirming. The username is lowercased and trimmed, and an empty
 * one shows a message. An empty password shows a one-button menu. Otherwise the map screen shows a
 * confirmation input with confirm and exit actions.
 */
package unnamed;

final class NameCheckAction implements Action {
   private LoginScreen screen;

   public NameCheckAction(LoginScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void run() {
      String userName = this.screen.usernameField.getText().toLowerCase().trim();
      String password = this.screen.passwordField.getText();
      if(userName.equals("")) {
         GameCanvas.showOkMessage(Strings.getEmptyNameMessage());
      } else if(password.equals("")) {
         GameCanvas.menu.setup(Strings.getMissingPasswordMessage(), null, new MenuItem("OK", new ConfirmAction3(this.screen)), (MenuItem)null);
         GameCanvas.currentScreen = GameCanvas.menu;
      } else {
         GameCanvas.mapScreen.showInput(Strings.getConfirmMessage(), new ConfirmAction6(this.screen), new ExitAction2(this.screen), 2);
         GameCanvas.currentScreen = GameCanvas.mapScreen;
      }
   }
}
