package unnamed;

/**
 * Action that opens the map screen's shot-power input, fills it with Soldier's current base
 * velocity as text, and makes that screen current.
 */
final class StartLevelAction implements Action {
    public StartLevelAction(GameScreen screen) {}

    @Override
    public final void run() {
        GameCanvas.mapScreen.showInput("Lực bắn", new SetIntOptionAction(), new ResetAction3(), 1);
        GameCanvas.mapScreen.inputField.setText(String.valueOf(Soldier.baseVelocity));
        GameCanvas.currentScreen = GameCanvas.mapScreen;
    }
}
