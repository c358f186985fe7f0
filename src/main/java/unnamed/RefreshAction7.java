package unnamed;

/**
 * Action that clears the current canvas screen when run.
 */
final class RefreshAction7 implements Action {
    public RefreshAction7(SetIntOptionAction parent) {}

    @Override
    public final void run() {
        GameCanvas.clearCurrentScreen();
    }
}
