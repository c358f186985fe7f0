package unnamed;

final class NetworkSendAction implements Action {

    private ActionOwner target;

    public NetworkSendAction(ActionOwner lRenameDialog) {
        target = lRenameDialog;
    }

    @Override
    public final void run() {
        // Sends the item's template id narrowed to a byte, together with fixed arguments 1 and -1.
        PacketSender.getInstance().sendAction((byte) target.item.getTemplate().id, (byte) 1, (byte) -1);
    }
}
