/*
 * Clears the current screen, then has the config instance open the stored path, printing any
 * exception instead of throwing it.
 */
package unnamed;

final class OpenFileAction2 implements Action {
    private final String path;

    public OpenFileAction2(DialogAction dialog, String path) {
        this.path = path;
    }

    @Override
    public final void run() {
        GameCanvas.clearCurrentScreen();
        try {
            Config.instance.openUrl(this.path);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
