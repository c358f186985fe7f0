package unnamed;

/**
 * "Change team" entry of the room menu: the server moves the player and answers with message 71.
 */
final class TwelfthButtonAction implements Action {
   public TwelfthButtonAction(CharacterSelectScreen screen) {
   }

   @Override
   public final void run() {
      // The team change itself is applied when message 71 arrives, not here.
      PacketSender.getInstance().sendSignalG();
   }
}
