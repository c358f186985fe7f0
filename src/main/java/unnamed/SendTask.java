/*
 * Sends an optional pair, bytes 1 and 0, with the kind of the screen's selected level.
 */
package unnamed;

final class SendTask implements Action {
	private ShowListAction owner;
	public SendTask(ShowListAction owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		PacketSender.getInstance().sendOptionalPair((byte) 1, (byte) 0, owner.screen.selectedLevel().kind);
	}
}
