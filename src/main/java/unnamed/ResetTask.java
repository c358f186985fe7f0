package unnamed;

final class ResetTask implements Action {
	public ResetTask(FrameLimitAction owner) {
	}

	@Override
	public final void perform() {
		// Closes whatever screen is current.
		GameCanvas.clearCurrentScreen();
	}
}
