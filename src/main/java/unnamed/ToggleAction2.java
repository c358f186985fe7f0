/*
 * Flips Soldier's shared trajectory display flag and saves the settings straight away.
 */
package unnamed;

final class ToggleAction2 implements Action {
    public ToggleAction2(Options options) { }

    @Override
    public final void run() {
        Soldier.showTrajectory = !Soldier.showTrajectory;
        Soldier.saveSettings();
    }
}
