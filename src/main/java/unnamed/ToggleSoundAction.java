/*
 * Flips Soldier.showHpLabel on each run, then calls Soldier.saveSettings.
 */
package unnamed;

final class ToggleSoundAction implements Action
{
    public ToggleSoundAction(final Options options) {
    }
    
    @Override
    public final void run() {
        Soldier.showHpLabel = !Soldier.showHpLabel;
        Soldier.saveSettings();
    }
}
