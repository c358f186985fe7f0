package unnamed;

/**
 * Right soft key of the character carousel: back to the screen it was entered from.
 */
final class UpgradeRightAction implements Action {
    private UpgradeScreen screen;

    public UpgradeRightAction(UpgradeScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        // The screen decides where to go back to, since it knows how it was entered.
        this.screen.goBack();
    }
}
