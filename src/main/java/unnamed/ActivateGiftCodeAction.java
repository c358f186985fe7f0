/*
 * Reads the text in the map screen's input field when run. Empty text brings up an OK dialog with
 * a RestoreTask. Otherwise the text goes into result[0], and the card value decides whether it is
 * sent at once or followed by a second input whose actions share the same result array.
 */
package unnamed;

final class ActivateGiftCodeAction implements Action {
    private final String[] result;
    private final String card;
    private final String[] params;

    public ActivateGiftCodeAction(Inbox owner, String[] result, String card, String[] params) {
        this.result = result;
        this.card = card;
        this.params = params;
    }

    @Override
    public final void run() {
        if (GameCanvas.mapScreen.inputField.getText().equals("")) {
            GameCanvas.showOkDialog(Strings.emptyCardText(), new RestoreTask(this));
        } else {
            // result is a shared array, so the first entry stays readable through the same slot by
            // the CardSubmitAction created below.
            this.result[0] = GameCanvas.mapScreen.inputField.getText();
            // Only the exact string " giftcode", leading space included, sends at once, with an
            // empty third string. Any other card value shows the map screen input again with
            // params[1].
            if (this.card.equals(" giftcode")) {
                System.out.println("[in] String card= " + card);
                PacketSender.getInstance().sendStringTriple(this.card, this.result[0], "");
                GameCanvas.showOkMessage(Strings.giftCodeSentText());
            } else {
                GameCanvas.mapScreen.showInput(this.params[1], new CardSubmitAction(this, this.result, this.card), new ExitGameAction(this), 1);
                GameCanvas.currentScreen = GameCanvas.mapScreen;
            }

        }
    }
}
