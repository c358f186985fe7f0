/*
 * Action that sends the chosen unit's id to the server, then shows a cancellable wait message.
 */
package unnamed;

final class ConfirmAction implements Action {
   private final Unit unit;

   public ConfirmAction(CharacterSelectScreen screen, Unit unit) {
      this.unit = unit;
   }

   @Override
   public final void run() {
      PacketSender.getInstance().sendIntOnly(this.unit.id);
      GameCanvas.showCancelMessage(Strings.waitText());
   }
}
