package unnamed;

/**
 * Confirms buying the selected locked character with xu: requests it when the xu are enough.
 */
final class ShareConfirmAction implements Action {
   public ShareConfirmAction(ShareAction dialogAction) {
   }

   @Override
   public final void run() {
      // lastTime is compared as the xu amount, and an equal amount is enough. Index 5 with 3
      // preview cards is sent as 2.
      if (Config.player.lastTime >= UpgradeScreen.firstPrices[UpgradeScreen.selectedIndex]) {
         // The server counts only the characters after the preview cards; 0 pays in xu.
         PacketSender.getInstance().sendBuyGun((byte) (UpgradeScreen.selectedIndex - UpgradeScreen.previewCount), (byte) 0);
         GameCanvas.showMessage(Strings.upgradeRequestedText());
      } else {
         GameCanvas.showOkMessage(Strings.getNotEnoughMoneyMessage());
      }
   }
}
