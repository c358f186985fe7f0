package unnamed;

final class ConnectAction3 implements Action {

	final MenuBuildAction owner;

	/**
	 * Constructor.
	 * @param owner the MenuBuildAction that created this action.
	 */
	public ConnectAction3(MenuBuildAction owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		// The mode argument 1 and both callbacks go to the map screen's input; that screen then
		// becomes the current one.
		GameCanvas.mapScreen.showInput(Strings.connectPrompt(), new GotoPageAction(this),
				new RefreshAction3(this), 1);
		GameCanvas.currentScreen = GameCanvas.mapScreen;
	}
}
