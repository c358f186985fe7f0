/*
 * Clears the current screen, then resets the menu's selectedIndex3 to 0.
 */
package unnamed;

final class ResetCounterAction implements Action {

    private ItemMenu2 target;

    public ResetCounterAction(ItemMenu2 lItemMenu) {
        target = lItemMenu;
    }

    @Override
    public final void run() {
        GameCanvas.clearCurrentScreen();
        target.selectedIndex3 = 0;
    }
}
