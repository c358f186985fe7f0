/*
 * Action that asks the MainMenu given at construction to reopen its menu.
 */
package unnamed;

final class FlushTask2 implements Action {
    private MainMenu target;

    public FlushTask2(MainMenu target) {
        this.target = target;
    }

    @Override
    public final void run() {
        this.target.reopenMenu();
    }
}
