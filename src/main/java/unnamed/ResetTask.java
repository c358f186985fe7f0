/*
 * Clears GameCanvas's current screen whenever this action runs.
 */
package unnamed;

final class ResetTask implements Action {
	public ResetTask(FrameLimitAction owner) {
	}

	@Override
	public final void run() {
		GameCanvas.clearCurrentScreen();
	}
}
