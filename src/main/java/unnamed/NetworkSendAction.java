/*
 * Sends the selected item's sellPrice, narrowed to a byte, with fixed arguments 1 and -1 through
 * the shared PacketSender.
 */
package unnamed;

final class NetworkSendAction implements Action {

    private ItemMenuAction target;

    public NetworkSendAction(ItemMenuAction lRenameDialog) {
        target = lRenameDialog;
    }

    @Override
    public final void run() {
        // The byte cast keeps only the low 8 bits, so a sellPrice of 200 is sent as -56.
        PacketSender.getInstance().sendConditionalByte((byte) target.owner.selectedItem2().sellPrice, (byte) 1, (byte) -1);
    }
}
