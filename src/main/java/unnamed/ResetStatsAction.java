package unnamed;

final class ResetStatsAction implements Action
{
    public ResetStatsAction(final GameScreen screen) {
    }
    
    @Override
    public final void run() {
        // Sends the item use first, then resets the local player's progress and marks it changed
        // so the new state is picked up.
        PacketSender.getInstance().sendUseItem((byte)100);
        PlayerSlots.getCurrentPlayer().refilled = true;
        PlayerSlots.getCurrentPlayer().fillPercent = 100;
        PlayerSlots.getCurrentPlayer().progress = 0;
        PlayerSlots.getCurrentPlayer().progressTime = 0;
        PlayerSlots.getCurrentPlayer().changed = true;
    }
}
