/*
 * Opens the item upgrade panel over the main menu, creating its shared instance on first use and
 * marking the owner's owner as animating.
 */
package unnamed;

final class ShowHomeAction implements Action {
   private OptionsAction owner;

   public ShowHomeAction(OptionsAction owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      if (ItemUpgradePanel.INSTANCE == null) {
         ItemUpgradePanel.INSTANCE = new ItemUpgradePanel();
      }

      this.owner.owner.animating = true;
      ItemUpgradePanel.INSTANCE.enter(MainMenu.instance);
   }
}
