/*
 * When run, sends a request through PacketSender, shows the request-sent message, then sets the
 * owner's selectedIndex3 and the ItemMenu2.scrollY field to zero.
 */
package unnamed;

/**
 * Sends the clear request and resets the owner's selection.
 */
final class ClearTargetAction implements Action {
   private ItemMenu2 owner;

   public ClearTargetAction(ItemMenu2 owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      PacketSender.getInstance().sendArrayOrShort((byte)2, null, (short)-1, (byte)-1);
      GameCanvas.showMessage(Strings.requestSentText());
      ItemMenu2 menu = this.owner;
      menu.selectedIndex3 = 0;
      // scrollY is static, so this resets the scroll position shared by every ItemMenu2, not just
      // the owner's.
      ItemMenu2.scrollY = 0;
   }
}
