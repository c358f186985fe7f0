package unnamed;

final class OpenScreenAction implements Action {
    /**
     * The source argument is not kept; perform only shows a message.
     */
    public OpenScreenAction(SendSmsAction source) {
    }

    @Override
    public final void perform() {
        GameCanvas.showOkMessage(Strings.getMessage());
    }
}
