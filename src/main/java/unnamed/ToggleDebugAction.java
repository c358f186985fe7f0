package unnamed;

/**
 * Action that flips Soldier's extraOption flag and saves the settings straight away.
 */
final class ToggleDebugAction implements Action {
    public ToggleDebugAction(Options parent) {}

    @Override
    public final void run() {
        Soldier.extraOption = !Soldier.extraOption;
        Soldier.saveSettings();
    }
}
