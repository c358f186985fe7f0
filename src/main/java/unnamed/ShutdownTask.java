/*
 * Tries to open DownloadScreen.title through Config.instance.openUrl, printing any exception, then
 * calls Config.shutdown whether or not that worked.
 */
package unnamed;

final class ShutdownTask implements Action {
    public ShutdownTask(DownloadScreen screen) {
    }

    @Override
    public final void run() {
        try {
            Config.instance.openUrl(DownloadScreen.title);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Config.shutdown();
    }
}
