/*
 * Runs one step on a CharacterSelectScreen: closes its open panel first, else its overlay, else
 * advances the static selectedMap through 0, 1, 2 and back to 0.
 */
package unnamed;

final class CycleSoundModeAction implements Action {

	private CharacterSelectScreen soundSettings;

	public CycleSoundModeAction(CharacterSelectScreen soundSettings) {
		this.soundSettings = soundSettings;
	}

	@Override
	public final void run() {
		if (CharacterSelectScreen.isPanelOpen(soundSettings)) {
			CharacterSelectScreen.setPanelOpen(soundSettings, false);
		} else if (CharacterSelectScreen.isOverlayOpen(soundSettings)) {
			CharacterSelectScreen.hideOverlay(soundSettings, false);
		} else if (CharacterSelectScreen.selectedMap < 2) {
			CharacterSelectScreen.selectedMap++;
		} else {
			CharacterSelectScreen.selectedMap = 0;
		}
	}

}
