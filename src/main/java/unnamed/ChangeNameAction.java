/*
 * Submits the name typed in the map screen's input field: under four characters it shows an OK
 * message, otherwise a cancellable notice while the name is sent.
 */
package unnamed;

final class ChangeNameAction implements Action {

   public ChangeNameAction(ConnectAction2 source) {
   }

   @Override
   public final void run() {
      if (GameCanvas.mapScreen.inputField.getText().length() < 4) {
         GameCanvas.showOkMessage(Strings.nameTooShortMessage());
      } else {
         GameCanvas.showCancelMessage(Strings.sendingNameMessage());
         PacketSender.getInstance().sendNewName(GameCanvas.mapScreen.inputField.getText());
      }
   }
}
