/*
 * Column of animated 40x32 tiles drawn upward from the bottom of the screen at a fixed x, one tile
 * per 20 pixels of screen height plus two extra. The starting frames are staggered by index
 * through 0..2, and every second frame update advances each tile and wraps it back to 0 after 2.
 * Once life drops below 0, update removes this object from Shot.effects.
 */
package unnamed;

public final class ScrollingBackdrop {
	public int life;

	private int[] frameOffsets;
	private SpriteSheet sheet;
	private int baseX;
	private int spacing = 20;
	private int columns;
	public static Image image;

	public ScrollingBackdrop(int x, int y) {
		baseX = x - 10;
		life = 3;
		int count = GameCanvas.screenHeight / spacing + 2;
		columns = count;
		frameOffsets = new int[count];
		// ScrollingBackdrop.image must be set before construction; its height divided by 32 sets
		// how many frames the sheet has.
		sheet = new SpriteSheet(ScrollingBackdrop.image, 40,32);
		for (int i = 0; i < count; i++)
			frameOffsets[i] = i % 3;

	}

	public final void update() {
		if (life < 0)
			Shot.effects.removeElement(this);
		if (GameCanvas.frameCounter % 2 == 0)
			for (int i = 0; i < columns; i++)
				if (++frameOffsets[i] > 2)
					frameOffsets[i] = 0;
	}

	public final void draw(Painter g) {
		if (sheet != null)
			for (int i = 0; i < columns; i++) {
				// Tile i sits spacing*i pixels above the bottom edge, shifted by
				// BoardView.originY.
				sheet.drawTile(frameOffsets[i], baseX, GameCanvas.screenHeight
						+ BoardView.originY - spacing * i, 0, 3, g);
			}
	}
}
