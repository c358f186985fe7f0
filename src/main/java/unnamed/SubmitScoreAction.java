/*
 * Sends the controller screen's category and its level's level value through sendByteShort when
 * run.
 */
package unnamed;

final class SubmitScoreAction implements Action {
    private Controller controller;

    public SubmitScoreAction(Controller controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        PacketSender.getInstance().sendByteShort(controller.screen.category, controller.screen.level.level);
    }
}
