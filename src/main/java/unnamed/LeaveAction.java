/*
 * Action that sends the L signal and shows a cancellable request-sent message; the panel argument
 * is ignored.
 */
package unnamed;

final class LeaveAction implements Action {
	public LeaveAction(GameScreen panel) {
	}

	@Override
	public final void run() {
		PacketSender.getInstance().sendSignalL();
		GameCanvas.showCancelMessage(Strings.requestSentMessage());
	}
}
