package unnamed;

final class SceneTriggerAction implements Action {
    private MainMenu owner;

    public SceneTriggerAction(MainMenu owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Puts the main menu's statusText into the text input.
        MainMenu.submitText(owner, MainMenu.statusText);
    }
}
