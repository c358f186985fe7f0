package unnamed;

/**
 * Action that cancels the selection on its ListScreen, then clears the static ListScreen.scrolling
 * flag, which is shared by all instances.
 */
final class ScreenCloseAction implements Action {
    private ListScreen screen;

    public ScreenCloseAction(ListScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        ListScreen.cancelSelection(screen);
        ListScreen.scrolling = false;
    }
}
