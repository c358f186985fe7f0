/*
 * Restores the ability menu's points, then hides the popup screen by clearing its active flag.
 */
package unnamed;

final class BackAction2 implements Action {
    private AbilityMenu target;

    public BackAction2(AbilityMenu menu) {
        target = menu;
    }

    @Override
    public final void run() {
        target.restorePoints();
        GameCanvas.popupScreen.active = false;
    }
}
