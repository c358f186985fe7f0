/*
 * Shows a dialog with the player's lastTime between share texts, confirmed by ShareConfirmAction.
 */
package unnamed;

final class ShareAction implements Action {
    public ShareAction(UpgradeScreen screen) {
    }

    @Override
    public final void run() {
        GameCanvas.showDialog(Strings.sharePrefix() + Config.player.lastTime + Strings.countSuffix(), new ShareConfirmAction(this));
    }
}
