/*
 * Action that fills the shared GameCanvas.menu dialog with the main-menu text and three buttons,
 * then shows it; the left and middle buttons share one action, and the middle button has an empty
 * label.
 */
package unnamed;

final class ShowOptionsAction implements Action {
	private MainMenu owner;

	public ShowOptionsAction(MainMenu menu) {
		owner = menu;
	}

	@Override
	public void run() {
		MainMenu menu = owner;
		MainMenuDialogAction dialogAction = new MainMenuDialogAction(menu);
		GameCanvas.menu.setup(Strings.mainMenuDialogText(),
				new MenuItem(Strings.mainMenuDialogLeftLabel(), dialogAction),
				new MenuItem("", dialogAction),
				new MenuItem(Strings.mainMenuDialogRightLabel(), new CloseAction5(menu)));
		GameCanvas.currentScreen = GameCanvas.menu;
	}
}
