package unnamed;

/**
 * The "1000 xu" entry of the lucky wheel's popup: sets the stake to the maximum.
 */
final class BuyThousandAction implements Action {
	private ShowMenuAction owner;
	public BuyThousandAction(ShowMenuAction owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		// Sets the stake to the largest allowed amount, read from the wheel screen through owner.
		owner.owner.money = owner.owner.maxMoney;
	}
}
