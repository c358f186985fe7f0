/*
 * Submits a card code typed into the map screen's input field. Empty input shows a no-card dialog
 * whose action restores the menu. Otherwise the code is sent with cardId and cards[0], and a
 * success message is shown.
 */
package unnamed;

final class CardSubmitAction implements Action {
    private final String[] cards;
    private final String cardId;

    public CardSubmitAction(ActivateGiftCodeAction activateGiftCodeAction, String[] cards, String tcn) {
        this.cards = cards;
        this.cardId = tcn;
    }

    @Override
    public final void run() {
        if (GameCanvas.mapScreen.inputField.getText().equals("")) {
            GameCanvas.showOkDialog(Strings.noCardMessage(), new RestoreMenuAction(this));
        } else {
            // Writes into the array passed to the constructor, so the caller sees the entered
            // code; that array needs at least two slots.
            this.cards[1] = GameCanvas.mapScreen.inputField.getText();
            PacketSender.getInstance().sendStringTriple(this.cardId, this.cards[0], this.cards[1]);
            GameCanvas.showOkMessage(Strings.successMessage());
        }
    }
}
