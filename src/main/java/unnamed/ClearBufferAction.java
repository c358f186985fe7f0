/*
 * Calls restorePoints on the ability menu it was given, resets its changed entry and then sets the
 * menu's animating flag.
 */
package unnamed;

final class ClearBufferAction implements Action {

	private AbilityMenu loader;
	public ClearBufferAction(AbilityMenu loader) {
		this.loader = loader;
	}

	@Override
	public final void run() {
		this.loader.restorePoints();

		int i = 0;
		for(i = 0; i < 5; i++) {
			this.loader.changed[0] = 0;
			this.loader.changed[0] = 0;
		}

		// Close loader.
		this.loader.animating = true;
	}
}
