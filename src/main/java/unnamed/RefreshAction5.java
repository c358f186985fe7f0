package unnamed;

/**
 * Clears the current screen.
 */
final class RefreshAction5 implements Action {
    /**
     * The screen argument is unused; this clears the current screen.
     */
    public RefreshAction5(ListScreen listScreen) {
    }

    @Override
    public final void run() {
        GameCanvas.clearCurrentScreen();
    }
}
