package unnamed;

/** UI action that triggers owner panel refresh. */
final class OwnerUpdateAction implements Action {
    public OwnerUpdateAction(OptionsAction owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.owner.useSelected();
    }

    private OptionsAction owner;
}
