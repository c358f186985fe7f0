package unnamed;

/**
 * Sends the selected index to the server.
 */
final class SendAction implements Action {
    public SendAction(UpgradeScreen upgradeScreen) {
    }

    @Override
    public final void run() {
        // The cancelable message is shown first, then the chosen index is sent narrowed to a byte.
        GameCanvas.showCancelMessage(Strings.getDefaultMessage());
        PacketSender.getInstance().sendChooseGun((byte) UpgradeScreen.selectedIndex);
    }
}
