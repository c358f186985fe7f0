/*
 * When run, marks the owner's owner as confirmed, clears the current screen, then runs its left
 * button action.
 */
package unnamed;

final class ConfirmAction2 implements Action {
    private CheckAction owner;

    public ConfirmAction2(CheckAction owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.owner.confirmed = true;
        GameCanvas.clearCurrentScreen();
        this.owner.owner.leftButton.action.run();
    }
}
