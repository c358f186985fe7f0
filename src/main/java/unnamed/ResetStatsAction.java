/*
 * Sends a use-item packet for item 100, then updates the current player locally to match: item
 * active and selected as 100, charge and release ticks zeroed, and the waiting flag set.
 */
package unnamed;

final class ResetStatsAction implements Action
{
    public ResetStatsAction(final GameScreen screen) {
    }
    
    @Override
    public final void run() {
        PacketSender.getInstance().sendUseItem((byte)100);
        PlayerSlots.getCurrentPlayer().itemActive = true;
        PlayerSlots.getCurrentPlayer().selectedItem = 100;
        PlayerSlots.getCurrentPlayer().chargeTicks = 0;
        PlayerSlots.getCurrentPlayer().releaseTicks = 0;
        PlayerSlots.getCurrentPlayer().itemWaiting = true;
    }
}
