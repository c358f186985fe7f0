/*
 * Shows a two-button confirmation dialog whose choices run ResetStatsAction2 or StageAction, both
 * built on the same AbilityMenu.
 */
package unnamed;

final class ConfirmAction5 implements Action {
    private AbilityMenu owner;

    public ConfirmAction5(AbilityMenu owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        GameCanvas.showDialogTwoButtons(Strings.getConfirmQuestion(), new ResetStatsAction2(this.owner),
                new StageAction(this.owner));
    }
}
