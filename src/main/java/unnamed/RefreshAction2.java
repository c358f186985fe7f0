package unnamed;

/**
 * Action that, when run, shows the parent screen of the ScrollableMenu it was built with.
 */
final class RefreshAction2 implements Action {
    private ScrollableMenu owner;

    public RefreshAction2(ScrollableMenu owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.parentScreen.show();
    }
}
