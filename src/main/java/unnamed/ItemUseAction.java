/*
 * Sends the selected formula's id, a fixed 2 and the selected index as bytes. Values above 127
 * wrap when narrowed, so 200 becomes -56.
 */
package unnamed;

final class ItemUseAction implements Action {
   private ItemMenu menu;

   public ItemUseAction(ItemMenu menu) {
      this.menu = menu;
   }

   @Override
   public final void run() {
      ItemMenu current = this.menu;
      FormulaInfo info = (FormulaInfo)current.items.elementAt(current.selectedIndex);
      PacketSender.getInstance().sendConditionalByte((byte)info.formulaId, (byte)2, (byte)this.menu.selectedIndex);
   }
}
