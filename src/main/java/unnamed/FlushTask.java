package unnamed;

final class FlushTask implements Action {
	private RewardListScreen owner;
	public FlushTask(RewardListScreen owner) {
		this.owner = owner;

	}

	@Override
	public final void run() {
		// Activates the currently selected reward.
		owner.activateSelected();
	}
}
