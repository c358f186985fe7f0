/*
 * Action that clears the current screen, then asks the Config instance to open the stored path,
 * printing the stack trace of any failure.
 */
package unnamed;

final class OpenFileAction3 implements Action {
    private final String path;

    public OpenFileAction3(DialogAction parent, String path) {
        this.path = path;
    }

    @Override
    public final void run() {
        GameCanvas.clearCurrentScreen();
        try {
            Config.instance.openUrl(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
