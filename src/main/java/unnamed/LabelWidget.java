/*
 * Drawable cell that shows a 16-pixel icon with an optional caption centred beneath it. setup
 * stores the icon and font and copies the icon's label as the caption, which setText can later
 * replace. The size grows past 16 only when both text and font are set, and drawAt uses getWidth
 * to centre both parts.
 */
package unnamed;

public class LabelWidget implements Drawable {
	private static final int ICON_SIZE = 16;
	private static final int PADDING = 4;

	private ItemInfo icon;
	private String text;
	private Fonts font;

	@Override
	public void drawAt(Painter g, int x, int y) {
		// Without an icon nothing is drawn, not even the caption.
		if (icon == null) return;
		int cellWidth = getWidth();

		int iconX = x + (cellWidth - ICON_SIZE) / 2;
		icon.draw(g, iconX, y);

		if (text != null && font != null) {
			int textWidth = font.stringWidth(text);
			int textX = x + (cellWidth - textWidth) / 2;
			// The caption starts 20 pixels down, which matches the 20 that getHeight adds to the
			// font height.
			int textY = y + 20;

			font.drawString(g, text, textX, textY, 0);
		}
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setup(ItemInfo view, Fonts fonts) {
		this.font = fonts;
		this.icon = view;

		if (view != null) {
			this.text = view.label;
		}
	}

	@Override
	public int getHeight() {
		if (this.text == null) return ICON_SIZE;
		else if (this.font == null) return ICON_SIZE;
		else {
			return this.font.getHeight() + 20;
		}
	}

	@Override
	public int getWidth() {
		if (this.text == null) return ICON_SIZE;
		else if (this.font == null) return ICON_SIZE;
		else {
			int contentW = this.font.stringWidth(this.text);
			return Math.max(ICON_SIZE, contentW);
		}
	}
}
