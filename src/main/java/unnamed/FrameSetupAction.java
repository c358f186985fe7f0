package unnamed;

/** Opens the frame count input on the map screen. */
final class FrameSetupAction implements Action {
    public FrameSetupAction(Options options) {
    }

    @Override
    public final void run() {
        // The field is prefilled below with the current Soldier.dotSpacing value.
        GameCanvas.mapScreen.showInput("Số frame 2(số frame để vẽ số)", new SetShortOptionAction(), new ExitAction3(this), 1);
        GameCanvas.mapScreen.inputField.setText(String.valueOf(Soldier.dotSpacing));
        // Switched after the input is set up so the map screen opens with it showing.
        GameCanvas.currentScreen = GameCanvas.mapScreen;
    }
}
