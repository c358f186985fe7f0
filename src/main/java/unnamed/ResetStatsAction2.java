/*
 * Commits the ability menu's added points: it sends them, stores Config.player.speed as the saved
 * point, zeros the added and changed counts, then clears the current screen.
 */
package unnamed;

final class ResetStatsAction2 implements Action {

    private AbilityMenu stats;

    public ResetStatsAction2(AbilityMenu stats) {
        this.stats = stats;
    }

    @Override
    public final void run() {
        PacketSender.getInstance().sendShortArray(AbilityMenu.getAddedPoints(stats));
        AbilityMenu.setSavedPoint(stats, Config.player.speed);

        int i;
        for (i = 0; i < 5; i++) {
            stats.changed[i] = 0;
        }

        // This method only sets canAdd and never clears it, so with speed at zero the flags keep
        // their previous values.
        if (Config.player.speed > 0) {
            for (i = 0; i < 5; i++) {
                stats.canAdd[i] = 1;
            }
        }

        for (i = 0; i < 5; i++) {
            AbilityMenu.getAddedPoints(stats)[i] = 0;
            stats.changed[i] = 0;
        }

        GameCanvas.clearCurrentScreen();
    }
}
