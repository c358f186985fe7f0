/*
 * Sets the menu owner's money back to its minMoney when run.
 */
package unnamed;

final class ResetLayoutTask implements Action {
	private ShowMenuAction owner;
	public ResetLayoutTask(ShowMenuAction owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.owner.money = owner.owner.minMoney;
	}
}
