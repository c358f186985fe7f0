/*
 * Stores first in CharacterSelectScreen.credits and passes second and third to
 * ListScreen.setStatus. It then sends first and second with an empty string; the lock is unused.
 */
package unnamed;

final class SendCommandAction implements Action {
   private final byte first;
   private final byte second;
   private final String third;

   public SendCommandAction(Lock lock, byte first, byte second, String third) {
      this.first = first;
      this.second = second;
      this.third = third;
   }

   @Override
   public final void run() {
      CharacterSelectScreen.credits = this.first;
      ListScreen.setStatus(this.second, this.third);
      PacketSender.getInstance().sendByteByteString(this.first, this.second, "");
   }
}
