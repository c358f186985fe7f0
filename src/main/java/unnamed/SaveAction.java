package unnamed;

/**
 * Action that shows the character-select screen singleton when run.
 */
final class SaveAction implements Action {
    public SaveAction(LevelSelectScreen2 parent) {}

    @Override
    public final void run() {
        CharacterSelectScreen.instance.show();
    }
}
