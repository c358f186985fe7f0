package unnamed;

final class CloseAction3 implements Action {
   private MainMenu menu;

   public CloseAction3(MainMenu menu) {
      this.menu = menu;
   }

   @Override
   public final void run() {
      MainMenu menu = this.menu;
      // Clears hidden before closing back to the previous level.
      menu.hidden = false;
      menu.startClosing(false);
   }
}
