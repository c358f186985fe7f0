/*
 * Action that shows a confirmation dialog whose task is a SendTask built from this action.
 */
package unnamed;

final class ShowListAction implements Action {
   final LevelSelectScreen screen;

   public ShowListAction(LevelSelectScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void run() {
      GameCanvas.showDialog(Strings.confirmText(), new SendTask(this));
   }
}
