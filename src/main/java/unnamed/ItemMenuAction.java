package unnamed;

import java.util.Vector;

final class ItemMenuAction implements Action {

   final ItemMenu2 owner;

   public ItemMenuAction(ItemMenu2 owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      Vector items = new Vector<>();
      items.addElement(this.owner.menuButton);
      items.addElement(new MenuItem(Strings.openItemLabel(), new OpenItemAction(this)));
      ItemInfo item;
      // An unlocked selected item gets socket and upgrade (upgrade only at tier 0); a locked one (a
      // material) gets its formulas.
      if ((item = this.owner.selectedItem2()) != null && !item.locked) {
         items.addElement(new MenuItem("Đục lỗ", new ActiveSwitchTask(this)));
         if (item.tier == 0) {
            items.addElement(new MenuItem("Nâng cấp", new SelectMenuTask(this.owner)));
         }
      } else if (item != null) {
         items.addElement(new MenuItem(Strings.entryLabel(), new NetworkSendAction(this)));
      }

      GameCanvas.popupScreen.showItems(items, 0);
   }
}
