/*
 * Sends the id of the Unit at menu.selectedIndex in menu.items as a select request, then shows the
 * select-item message.
 */
package unnamed;

final class SelectItemAction implements Action {
	
	public SelectItemAction(Game menu) {
        this.menu = menu;
    }
	
	@Override
	public final void run() {
		int itemId = ((Unit)menu.items.elementAt(menu.selectedIndex)).id;
		PacketSender.getInstance().sendSelectItem(itemId);
		GameCanvas.showCancelMessage(Strings.selectItemMessage());
	}
	
	private Game menu;
	
}
