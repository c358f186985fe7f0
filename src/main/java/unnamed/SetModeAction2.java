/*
 * When run, sends the byte value 4 through PacketSender. The constructor argument is not kept.
 */
package unnamed;

final class SetModeAction2 implements Action {
   public SetModeAction2(ShowMatchMenuAction menuAction) {
   }

   @Override
   public final void run() {
      PacketSender sender = PacketSender.getInstance();
      int value = 4;
      sender.sendByteValue(value);
   }
}
