package unnamed;

/**
 * "3 vs 3" entry of the host's team-size menu: sends 6 players.
 */
final class ThreeVsThreeAction implements Action {
   public ThreeVsThreeAction(ShowMatchMenuAction owner) {
   }

   @Override
   public final void run() {
      // The value is the total of both teams, 3 + 3, not the size of one team.
      PacketSender.getInstance().sendByteValue(6);
   }
}
