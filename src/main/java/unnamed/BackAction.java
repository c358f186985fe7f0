package unnamed;

/**
 * Shows the previous screen when the shop is in a menu, otherwise sends a request to the server.
 */
final class BackAction implements Action {

	private Shop shop;

	/**
	 * Constructor.
	 * @param shop The shop.
	 */
	public BackAction(Shop shop) {
		this.shop = shop;
	}

	@Override
	public final void run() {
		// In a menu, go back to the stored screen, or to the achievement list when none was
		// stored.
		if(shop.inMenu) {
			if(shop.screen != null) {
				shop.screen.show();
			}
			else {
				ScrollableListPanel.instance.show();
			}
		} else {
			// Send code -2 to the server.
			PacketSender.getInstance().sendByteFlush((byte) -2);
		}
	}
}
