/*
 * Empties the items vector of the owner reached through the given panel when run.
 */
package unnamed;

final class ClearListAction implements Action {
    private OpenMenuAction panel;

    public ClearListAction(OpenMenuAction panel) {
        this.panel = panel;
    }

    @Override
    public final void run() {
        this.panel.owner.items.removeAllElements();
    }
}
