package unnamed;

/**
 * Applies the selected server from login selector.
 */
final class ServerSelectAction implements Action {
    private LoginScreen screen;

    public ServerSelectAction(LoginScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        // Does nothing when no server list is loaded; serverIndex must be in range of both tables.
        if (Walker.nameTable == null || Walker.nameTable.length == 0) {
            return;
        }

        Config.ip = Walker.labelTable[screen.serverIndex];
        Config.port = Walker.codeTable[screen.serverIndex];

        screen.startLogin();
        // The chosen index is saved so it can be restored later.
        GameUtil.saveByte("mcntn_data", screen.serverIndex);
    }
}
