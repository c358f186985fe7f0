/*
 * Sends a flag packet through the shared PacketSender when run.
 */
package unnamed;

final class ReloadAction3 implements Action {
   public ReloadAction3(MainMenu menu) {
   }

   @Override
   public final void run() {
      PacketSender.getInstance().sendFlag();
   }
}
