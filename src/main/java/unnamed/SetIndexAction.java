package unnamed;

/**
 * Sets selected list index and rebuilds item menu buttons.
 */
final class SetIndexAction implements Action {
    private ListAction owner;
    private final int index;

    public SetIndexAction(ListAction owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void run() {
        // The index is stored before the rebuild so the new buttons reflect it.
        ItemMenu menu = owner.owner;
        menu.selectedIndex = index;
        menu.rebuildButtons();
    }
}
