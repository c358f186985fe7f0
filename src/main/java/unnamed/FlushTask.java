package unnamed;

final class FlushTask implements Action {
	private RewardListScreen owner;
	public FlushTask(RewardListScreen owner) {
		this.owner = owner;

	}

	@Override
	public final void perform() {
		// Activates the currently selected reward.
		owner.activateSelected();
	}
}
