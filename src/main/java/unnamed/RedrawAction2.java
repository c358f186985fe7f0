/*
 * Action that, when run, has the stored Game view redraw itself.
 */
package unnamed;

final class RedrawAction2 implements Action {

   private Game view;

   public RedrawAction2(Game view) {
      this.view = view;
   }

   @Override
   public final void run() {
      this.view.redraw();
   }
}
