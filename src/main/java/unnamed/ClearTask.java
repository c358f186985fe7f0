/*
 * Resets the login owner's layout, then clears GameCanvas's current screen.
 */
package unnamed;

final class ClearTask implements Action {
	private LoginAction owner;
	public ClearTask(LoginAction owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.owner.resetLayout();
		GameCanvas.clearCurrentScreen();
	}
}
