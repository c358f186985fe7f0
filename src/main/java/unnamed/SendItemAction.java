package unnamed;

/**
 * Sends the selected entry together with the map screen's input text.
 */
final class SendItemAction implements Action {
   private ListScreen unit;
   private final PacketHeader target;

   public SendItemAction(ListScreen unit, PacketHeader target) {
      this.unit = unit;
      this.target = target;
   }

   @Override
   public final void run() {
      // Sends the unit's level, the target category and the text currently typed in the map
      // screen's input field.
      PacketSender.getInstance().sendByteByteString(unit.level, target.category, GameCanvas.mapScreen.inputField.getText());
      GameCanvas.showCancelMessage(Strings.requestSentText());
   }
}
