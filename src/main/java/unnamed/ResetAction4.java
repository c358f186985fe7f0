package unnamed;

final class ResetAction4 implements Action {

	private Workshop workshop;

	public ResetAction4(Workshop workshop) {
		this.workshop = workshop;
	}

	@Override
	public final void run() {
		// Clears the current screen first, then drops the workshop selection.
		GameCanvas.clearCurrentScreen();
		workshop.clearSelection();
	}

}
