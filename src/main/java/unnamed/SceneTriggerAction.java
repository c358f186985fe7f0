package unnamed;

final class SceneTriggerAction implements Action {
    private MainMenu owner;

    public SceneTriggerAction(MainMenu owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Runs the main menu's subtitle as a command on the owner menu.
        MainMenu.runCommand(owner, MainMenu.subtitle);
    }
}
