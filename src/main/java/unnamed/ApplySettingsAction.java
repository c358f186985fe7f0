/*
 * Menu action that sends true and -1 through the shared packet sender, then shows the done
 * message.
 */
package unnamed;

final class ApplySettingsAction implements Action {
    public ApplySettingsAction(CharacterSelectScreen parent) {
    }

    @Override
    public final void run() {
        PacketSender.getInstance().sendBooleanInt(true, -1);
        GameCanvas.showOkMessage(Strings.getDoneText());
    }
}
