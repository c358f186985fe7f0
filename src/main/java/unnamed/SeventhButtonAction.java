package unnamed;

/**
 * "Ready" key of a player who is not the host: asks to flip the ready flag. The server answers
 * with message 16, which puts "ok" over the seat.
 */
final class SeventhButtonAction implements Action {
   private CharacterSelectScreen screen;

   public SeventhButtonAction(CharacterSelectScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void run() {
      // getMyIndex must give a seat in players. The flag sent is the opposite of that seat's
      // current flag; this action does not change the flag itself.
      Unit me = (Unit) this.screen.players.elementAt(CharacterSelectScreen.getMyIndex(this.screen));
      PacketSender.getInstance().sendBoolean(!me.enabled);
   }
}
