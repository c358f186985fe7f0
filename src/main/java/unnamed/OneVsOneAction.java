package unnamed;

/**
 * "1 vs 1" entry of the host's team-size menu: sends 2 players.
 */
final class OneVsOneAction implements Action {
   public OneVsOneAction(ShowMatchMenuAction owner) {
   }

   @Override
   public final void run() {
      // The value is the player count in the room, not the team size: 1 vs 1 sends 2.
      PacketSender.getInstance().sendByteValue(2);
   }
}
