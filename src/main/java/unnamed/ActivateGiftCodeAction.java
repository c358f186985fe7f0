package unnamed;

final class ActivateGiftCodeAction implements Action {
    private final String[] result;
    private final String card;
    private final String[] params;

    public ActivateGiftCodeAction(RewardListScreen owner, String[] result, String card, String[] params) {
        this.result = result;
        this.card = card;
        this.params = params;
    }

    @Override
    public final void run() {
        if (GameCanvas.mapScreen.layout.getText().equals("")) {
            GameCanvas.showOkDialog(Strings.emptyCardText(), new RestoreTask(this));
        } else {
            this.result[0] = GameCanvas.mapScreen.layout.getText();
            if (this.card.equals(" giftcode")) {
                System.out.println("[in] String card= " + card);
                PacketSender.getInstance().sendStringTriple(this.card, this.result[0], "");
                GameCanvas.showOkMessage(Strings.giftCodeSentText());
            } else {
                GameCanvas.mapScreen.setup(this.params[1], new CardSubmitAction(this, this.result, this.card), new ExitGameAction(this), 1);
                GameCanvas.currentScreen = GameCanvas.mapScreen;
            }

        }
    }
}
