/*
 * Calls the inbox's activateSelected whenever this action runs.
 */
package unnamed;

final class FlushTask implements Action {
	private Inbox owner;
	public FlushTask(Inbox owner) {
		this.owner = owner;

	}

	@Override
	public final void run() {
		owner.activateSelected();
	}
}
