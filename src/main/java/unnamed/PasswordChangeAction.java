/*
 * Reads the repeated password from the map screen input, and an empty entry shows a prompt dialog.
 * Otherwise the entry is stored in fields[2]. Only if it equals fields[1] are fields[0] and
 * fields[1] sent and a success message shown; a mismatch shows an error message.
 */
package unnamed;

final class PasswordChangeAction implements Action {
   private final String[] fields;

   public PasswordChangeAction(LoginAction2 owner, String[] fields) {
      this.fields = fields;
   }

   @Override
   public final void run() {
      if(GameCanvas.mapScreen.inputField.getText().equals("")) {
         GameCanvas.showOkDialog(Strings.getPasswordPrompt(), new ReturnToTitleAction(this));
      } else {
         this.fields[2] = GameCanvas.mapScreen.inputField.getText();
         if(this.fields[2].equals(this.fields[1])) {
            PacketSender.getInstance().sendTwoStringsNoFlush(this.fields[0], this.fields[1]);
            GameCanvas.clearCurrentScreen();
            GameCanvas.showOkMessage(Strings.getPasswordChangedMessage());
         } else {
            GameCanvas.showOkMessage(Strings.getPasswordMismatchMessage());
         }
      }

   }
}
