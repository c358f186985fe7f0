/*
 * If the level list was opened from the menu, shows a wait message, sends the player's power and
 * clears the pending flag. Otherwise it returns to the main menu.
 */
package unnamed;

final class FromMenuAction implements Action {
   public FromMenuAction(LevelListScreen screen) {
   }

   @Override
   public final void run() {
      System.out.println("[dp] isFrommenu= " + LevelListScreen.fromMenu);
      if(LevelListScreen.fromMenu) {
         GameCanvas.showOkMessage(Strings.waitText());
         PacketSender.getInstance().sendShort(Config.player.power);
         LevelListScreen.requestPending = false;
      } else {
         MainMenu.instance.show();
      }

   }
}
