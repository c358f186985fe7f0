/*
 * Sends the byte value 8 through the shared PacketSender when run.
 */
package unnamed;

final class NotifyAction implements Action {
   public NotifyAction(ShowMatchMenuAction owner) {
   }

   @Override
   public final void run() {
      PacketSender.getInstance().sendByteValue(8);
   }
}
