package unnamed;

/**
 * Action that opens the map screen's input titled with the dialog text, passing SetValueAction and
 * ResetGameAction, then makes that screen current.
 */
final class ShowDialogAction2 implements Action {
    public ShowDialogAction2(Controller ctrl) {}

    @Override
    public final void run() {
        GameCanvas.mapScreen.showInput(Strings.getDialogTitle(), new SetValueAction(this), new ResetGameAction(this), 1);
        GameCanvas.currentScreen = GameCanvas.mapScreen;
    }
}
