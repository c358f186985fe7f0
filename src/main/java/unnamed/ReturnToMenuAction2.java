package unnamed;

/**
 * Action that clears the current canvas screen when run.
 */
final class ReturnToMenuAction2 implements Action {
    public ReturnToMenuAction2(GameCallbacks callbacks) {}

    @Override
    public final void run() {
        GameCanvas.clearCurrentScreen();
    }
}
