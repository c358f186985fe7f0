package unnamed;

/**
 * Second entry of the clan list menu: asks for the previous page of the clan list.
 */
final class LevelMenuSecondAction implements Action {
    private MenuOpenAction menu;

    public LevelMenuSecondAction(MenuOpenAction menu) {
        this.menu = menu;
    }

    @Override
    public final void run() {
        // The first page has nothing before it.
        if (this.menu.screen.category > 0) {
            // category is the current page, so one less asks for the page before. For example,
            // page 2 asks for page 1.
            PacketSender.getInstance().sendByteX((byte) (this.menu.screen.category - 1));
            GameCanvas.showOkMessage(Strings.confirmationText());
        }
    }
}
