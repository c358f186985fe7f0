/*
 * Action that starts renaming the unit selected in its Game. It checks the selection, shows a wait
 * message while the canvas transition timer runs, and otherwise opens the map screen's input with
 * save and cancel actions.
 */
package unnamed;

final class OpenSelectedAction implements Action {
    final Game owner;

    public OpenSelectedAction(Game owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Game game = this.owner;
        int idx = game.selectedIndex;
        // An out-of-range selection, such as -1, does nothing at all.
        if (idx >= 0 && idx < game.items.size()) {
            // With a positive timer only the wait message appears; the action must be run again
            // once the timer reaches zero.
            if (GameCanvas.transitionTimer > 0) {
                GameCanvas.showOkMessage(Strings.getWaitText());
            } else {
                Unit selectedUnit = (Unit) this.owner.items.elementAt(this.owner.selectedIndex);
                // Prompt is the rename text, the unit's name, then a colon.
                String prompt = Strings.getRenamePrompt() + selectedUnit.name + ":";
                MessageMenu mapScreen = GameCanvas.mapScreen;
                SaveNameAction onSave = new SaveNameAction(this);
                CancelNameAction onCancel = new CancelNameAction(this);
                mapScreen.showInput(prompt, onSave, onCancel, 0);
                // The input only becomes visible once the map screen is made current.
                GameCanvas.currentScreen = GameCanvas.mapScreen;
            }
        }
    }
}
