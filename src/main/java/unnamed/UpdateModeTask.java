/*
 * Sets LevelSelectScreen2's reversed flag exactly when CharacterSelectScreen.screenMode is 5, then
 * shows that screen; the constructor argument is ignored.
 */
package unnamed;

final class UpdateModeTask implements Action {
    public UpdateModeTask(CharacterSelectScreen screen) {
    }

    @Override
    public final void run() {
        if (CharacterSelectScreen.screenMode == 5) {
            LevelSelectScreen2.instance.reversed = true;
        } else {
            LevelSelectScreen2.instance.reversed = false;
        }

        LevelSelectScreen2.instance.show();
    }
}
