/*
 * Opens the item screen's quantity popup. The quantity starts at 1, every item's extra count and
 * selection are cleared, and the left button is hidden. The middle button depends on the selected
 * item's -1 values: bothButton when rank and level are both set, rankOnlyButton when only rank is
 * set, and fallbackButton whenever rank is -1.
 */
package unnamed;

final class ResultAction implements Action {
   private ItemListScreen screen;
   private final MenuItem bothButton;
   private final MenuItem rankOnlyButton;
   private final MenuItem fallbackButton;

   public ResultAction(ItemListScreen screen, MenuItem bothButton, MenuItem rankOnlyButton, MenuItem fallbackButton) {
      this.screen = screen;
      this.bothButton = bothButton;
      this.rankOnlyButton = rankOnlyButton;
      this.fallbackButton = fallbackButton;
   }

   @Override
   public final void run() {
      ItemListScreen screen = this.screen;
      screen.popupOpen = true;
      screen.quantity = 1;

      for(int index = 0; index < this.screen.items.size(); ++index) {
         ((ItemInfo)this.screen.items.elementAt(index)).extraCount = 0;
         ((ItemInfo)this.screen.items.elementAt(index)).selected = false;
      }

      ItemInfo item = this.screen.selectedItem;
      if(item.rank != -1 && item.level != -1) {
         this.screen.middleButton = this.bothButton;
      } else if(item.level == -1 && item.rank != -1) {
         this.screen.middleButton = this.rankOnlyButton;
      } else {
         this.screen.middleButton = this.fallbackButton;
      }

      this.screen.leftButton = null;
   }
}
