package unnamed;

/**
 * Middle key of the mission screen on a completed mission: asks the server for its reward.
 */
final class MissionCenterAction implements Action {
	private MissionScreen screen;

	public MissionCenterAction(MissionScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void run() {
		// Option byte 1 with the selected mission's id; getSelected must not return null here, or
		// reading id throws.
		PacketSender.getInstance().sendOptionalByte((byte) 1, this.screen.getSelected().id);
		GameCanvas.showOkMessage(Strings.waitText());
	}
}
