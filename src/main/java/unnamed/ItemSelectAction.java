package unnamed;

final class ItemSelectAction implements Action {

	private CharacterSelectScreen assets;

	/**
	 * Constructor.
	 * @param assets the item panel.
	 */
	public ItemSelectAction(CharacterSelectScreen assets) {
		this.assets = assets;
	}

	@Override
	public final void run() {

		// These StringBuffers are built and dropped, so they have no effect.
		new StringBuffer("[jm] TOI DAY item select= ").append(assets.slotIds[CharacterSelectScreen.getSelectedCell(assets)]);

		// Cant select empty slot.
		if(assets.slotIds[CharacterSelectScreen.getSelectedCell(assets)] == -1) {
			GameCanvas.showOkMessage(Strings.selectFirstMessage());
			return;
		}

		ItemUpgradeScreen.countSlotUses(assets.slotIds);

		// Get the selected item slot.
		ItemSlot slot = ItemUpgradeScreen.getSlot(CharacterSelectScreen.infoPanel.selected);

		new StringBuffer("[jm] curr Type= ").append(slot.id).append(" isPassive= ").append(slot.passive);

		// If the panel is hidden or the item is passive, open the panel.
		if(!CharacterSelectScreen.isPanelOpen(assets) || slot.passive) {
			CharacterSelectScreen.setPanelOpen(assets, true);

		}
		else {
			// Dont select item if none left.
			if(slot.count <= 0 && !slot.locked) {
				GameCanvas.showOkMessage(Strings.noCountMessage());

			}
			// Dont exceed max uses for this item.
			else if(slot.useCount >= slot.maxUses) {
				GameCanvas.showOkMessage(Strings.maxReachedPrefix() + 
					(int) slot.maxUses + Strings.maxReachedSuffix());

			} else if(slot.useCount < slot.maxUses) {
				// Set the slot to the item type
				assets.slotIds[CharacterSelectScreen.getSelectedCell(assets)] = slot.id;

				new StringBuffer("[jm] item curr= ").append(assets.slotIds[CharacterSelectScreen.getSelectedCell(assets)]);

				// Hide the panel now its selected
				CharacterSelectScreen.setPanelOpen(assets, false);
			}
		}
	}
}
