package unnamed;

/**
 * "Back" on the sound setup page: returns to the graphics page, whose Next saves the graphics
 * mode and comes to the sound page again.
 */
final class GraphicAction implements Action
{
	private final LoginScreen screen;

	public GraphicAction(LoginScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public final void run()
	{
		this.screen.mode = 1;
		this.screen.active = true;
		// Only the Next button shows on the graphics page.
		this.screen.leftButton = null;
		this.screen.rightButton = null;
		this.screen.middleButton = new MenuItem(Strings.nextLabel(), new Action() {
			@Override
			public void run() {
				GameUtil.saveByte("graphic", GameScreen.mode);
				// updateMap is skipped when the saved mode is 2.
				if (GameScreen.mode != 2) {
					GameScreen.sceneManager.updateMap();
				}
				GraphicAction.this.screen.mode = 2;
				GraphicAction.this.screen.active = true;
				GraphicAction.this.screen.middleButton = null;
				// Back reuses this action, so the two pages can alternate any number of times.
				GraphicAction.this.screen.leftButton = new MenuItem(Strings.backLabel(), GraphicAction.this);
				GraphicAction.this.screen.rightButton = new MenuItem(Strings.playLabel(), new PlayAction(GraphicAction.this.screen));
			}
		});
	}
}
