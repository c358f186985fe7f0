package unnamed;

/**
 * When run, leaves the character selection unless this player's own unit is enabled and is not the
 * current player. In that case a message is shown instead. After the leave request it returns to
 * ListScreen, or to MainMenu when ListScreen.items is null.
 */
final class RetryAction implements Action {
    private CharacterSelectScreen owner;

    public RetryAction(CharacterSelectScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Unit playerUnit = (Unit) this.owner.players.elementAt(CharacterSelectScreen.getMyIndex(this.owner));
        if (playerUnit.enabled && playerUnit.id != CharacterSelectScreen.getCurrentPlayer(this.owner)) {
            GameCanvas.showOkMessage(Strings.cannotLeaveText());
        } else {
            PacketSender.getInstance().sendLeaveRequest();
            if (ListScreen.items == null) {
                MainMenu.instance.show();
            } else {
                ListScreen.instance.show();
            }

        }
    }
}
