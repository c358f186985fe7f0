/*
 * When run, sets the owning ItemListScreen2's animating flag to true and does nothing else.
 */
package unnamed;

final class SetFlagAction2 implements Action {
    private ItemListScreen2 owner;

    public SetFlagAction2(ItemListScreen2 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.animating = true;
    }
}
