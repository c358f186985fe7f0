package unnamed;

/**
 * "Start" key of the host: asks the server to start the match, which answers with 94 and 20.
 */
final class EighthButtonAction implements Action {
   public EighthButtonAction(CharacterSelectScreen screen) {
   }

   @Override
   public final void run() {
      // The wait message offers only Cancel while the server's answer is pending.
      PacketSender.getInstance().sendSignalP();
      GameCanvas.showCancelMessage(Strings.waitText());
   }
}
