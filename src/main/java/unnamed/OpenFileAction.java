package unnamed;

/**
 * Action that clears the current screen, then asks Config.instance to open the stored path as a
 * URL. Any exception is printed rather than passed on.
 */
final class OpenFileAction implements Action {
    private final String path;

    public OpenFileAction(DialogAction owner, String path) {
        this.path = path;
    }

    @Override
    public final void run() {
        GameCanvas.clearCurrentScreen();

        try {
            Config.instance.openUrl(this.path);
        } catch (Exception error) {
            error.printStackTrace();
        }

    }
}
