/*
 * Shows a wait message and zeroes the selected item's extra count. Then it sends flags 1 and 0
 * with that item's sell price and quantity.
 */
package unnamed;

final class HostResetAction implements Action {
    private ShowStatsAction host;

    public HostResetAction(ShowStatsAction host) {
        this.host = host;
    }

    @Override
    public final void run() {
        GameCanvas.showOkMessage(Strings.waitText());
        host.gameState.getSelectedItem().extraCount = 0;
        PacketSender.getInstance().sendConditionalFour((byte) 1, (byte) 0,
               host.gameState.getSelectedItem().sellPrice, (byte)  host.gameState.quantity);
    }
}
