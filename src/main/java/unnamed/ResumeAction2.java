/*
 * Returns to the level list while a request is pending, otherwise to the main menu.
 */
package unnamed;

final class ResumeAction2 implements Action {
    public ResumeAction2(LevelListScreen screen) {
    }

    @Override
    public final void run() {
        if (!LevelListScreen.requestPending) {
            MainMenu.instance.show();
        } else {
            LevelListScreen.listScreen.show();
        }
    }
}
