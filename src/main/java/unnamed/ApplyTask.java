/*
 * Action that, when run, has the shared ScrollableMenu enter the GameScreen given at construction.
 */
package unnamed;

final class ApplyTask implements Action {
    private GameScreen action;

    public ApplyTask(GameScreen action) {
        this.action = action;
    }

    @Override
    public final void run() {
        ScrollableMenu.instance.enter(this.action);
    }
}
