package unnamed;

/**
 * Checks the money against the selected upgrade and requests it when affordable.
 */
final class UpgradeAction implements Action {
   public UpgradeAction(ShowNameDialogAction dialogAction) {
   }

   @Override
   public final void run() {
      // The selected upgrade's price is compared with the account money; equal money is enough.
      if (Config.player.level >= UpgradeScreen.secondPrices[UpgradeScreen.selectedIndex]) {
         // the index sent to the server does not count the first slotCount entries
         PacketSender sender = PacketSender.getInstance();
         // Narrowed to a byte, so the difference must stay within -128..127.
         byte gunIndex = (byte)(UpgradeScreen.selectedIndex - UpgradeScreen.previewCount);
         byte amount = (byte)1;
         sender.sendBuyGun(gunIndex, amount);
         GameCanvas.showMessage(Strings.upgradeRequestedText());
      } else {
         GameCanvas.showOkMessage(Strings.upgradeRefusedText());
      }

   }
}
