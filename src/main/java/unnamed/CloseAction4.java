package unnamed;

/**
 * Back key of the equipment screen: offers to save changed equipment, otherwise closes the screen.
 */
final class CloseAction4 implements Action {
    final EquipScreen screen;

    public CloseAction4(EquipScreen screen) {
        this.screen = screen;
    }

    /**
     * If any one of the five slots differs, the player is asked to save. The screen closes
     * directly only when all match.
     */
    @Override
    public final void run() {
        // previousIds holds the choice and equippedIds what was worn when the screen opened.
        for (int i = 0; i < 5; i++) {
            if (this.screen.previousIds[i] != this.screen.equippedIds[i]) {
                GameCanvas.showDialog("Bạn có muốn lưu trang bị?", new SwitchLevelAction(this));
                return;
            }
        }
        this.screen.close();
    }
}
