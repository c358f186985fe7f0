/*
 * Restores the points on the wrapped AbilityMenu, then clears the current screen, in that order.
 */
package unnamed;

final class StageAction implements Action {
    private AbilityMenu stage;

    public StageAction(AbilityMenu stageSelectScreen) { this.stage = stageSelectScreen; }

    @Override
    public final void run() {
        this.stage.restorePoints();
        GameCanvas.clearCurrentScreen();
    }
}
