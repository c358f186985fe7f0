package unnamed;

/**
 * Middle key of the map picker: sends the selected map; the answer (message 75) returns to the room.
 */
final class LevelSelectCenterAction implements Action {
    private LevelSelectScreen2 screen;

    /**
     * The key acts on the picker it was built with.
     */
    public LevelSelectCenterAction(LevelSelectScreen2 screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        this.screen.chooseLevel();
    }
}
