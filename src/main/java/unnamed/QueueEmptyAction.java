package unnamed;

/**
 * Opens the workshop when the bag holds equipment, otherwise shows a message.
 */
final class QueueEmptyAction implements Action {

	private OptionsAction owner;
	/**
	 * Constructor.
	 * @param owner The OptionsAction.
	 */
	public QueueEmptyAction(OptionsAction owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		// Check if the Bag holds anything.
		if(EquipScreen.allEquips.size() != 0) {
			// Sets the owner's owner's closing flag before browsing, so the options screen knows
			// it is being left for the workshop.
			owner.owner.animating = true;
			ItemMenu2.instance.enter(MainMenu.instance);
		}
		else {
			GameCanvas.showOkMessage(Strings.emptyBagMessage());
		}
	}

}
