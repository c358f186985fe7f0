/*
 * Action that calls equipSelected on the EquipScreen given at construction.
 */
package unnamed;

final class ViewRefresher implements Action {
    private EquipScreen target;

    public ViewRefresher(EquipScreen target) {
        this.target = target;
    }

    @Override
    public final void run() {
        this.target.equipSelected();
    }
}
