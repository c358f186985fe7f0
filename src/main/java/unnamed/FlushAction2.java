/*
 * Action that shows the main menu singleton when run.
 */
package unnamed;

final class FlushAction2 implements Action {

    public FlushAction2(DownloadScreen owner) {
    }

    @Override
    public final void run() {
        MainMenu.instance.show();
    }
}
