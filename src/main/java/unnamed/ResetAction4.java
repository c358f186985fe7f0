/*
 * Clears the current screen first, then clears the workshop's selection.
 */
package unnamed;

final class ResetAction4 implements Action {

	private ItemMenu2 workshop;

	public ResetAction4(ItemMenu2 workshop) {
		this.workshop = workshop;
	}

	@Override
	public final void run() {
		GameCanvas.clearCurrentScreen();
		workshop.clearSelection();
	}

}
