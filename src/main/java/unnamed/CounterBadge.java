/*
 * Overlay task that fills the whole screen with the current colour, then draws a small badge at
 * the top right holding an icon and the count value. execute does nothing.
 */
package unnamed;

public final class CounterBadge extends Task2
{

	public int count;

	public static Image icons[];

	public CounterBadge()
	{

		// icons is static and shared by every badge. Each construction copies the first two
		// GameScreen.messageImages into it, so those must be loaded before a badge is built.
		if(CounterBadge.icons == null)
		{
			CounterBadge.icons = new Image[2];
		}
		CounterBadge.icons[0] = GameScreen.messageImages[0];
		CounterBadge.icons[1] = GameScreen.messageImages[1];
	}

	@Override
	public final void handle(final Painter painter)
	{
		painter.translate(-painter.getTranslatedX(), -painter.getTranslatedY());
		painter.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		painter.setColor(0xd9e1f1);
		painter.drawRoundRect(GameCanvas.screenWidth - 60, 5, 34, 20, 6, 6);
		painter.setColor(0x4772d5);
		painter.drawOval(GameCanvas.screenWidth - 58, 7, 30, 16);
		painter.drawTexture(icons[0], GameCanvas.screenWidth - 56, 9, 0);
		Fonts.badgeFont.drawString(painter, String.valueOf(count), GameCanvas.screenWidth - 32, 9, 2);
	}

	@Override
	public final void execute()
	{
	}

	/**
	 * Shows the badge: it joins the overlays unless it is there already.
	 */
	public final void refresh()
	{
		if (!GameCanvas.overlays.contains(this))
		{
			register();
		}
	}

}
