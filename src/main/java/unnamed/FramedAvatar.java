/*
 * Draws a 20-pixel rounded square in the selected or unselected fill and border colors, then the
 * unit icon found for the id, drawn 2 pixels inside the square. When no icon was found, a
 * placeholder cross is drawn instead.
 */
package unnamed;

public class FramedAvatar
{
	public FramedAvatar(short id, boolean sel, byte kd)
	{
		this.id = id;
		this.selected = sel;
		this.kind = kd;
		// The lookup runs only here; a null result stays in icon and makes draw use the
		// placeholder.
		this.icon = UnitGroup.findUnit((byte) 0, (byte) 1, id);
	}

	public void draw(Painter g, int x, int y)

	{
		if (this.selected)
		{
			g.setColor(SELECTED_FILL);
			g.drawRoundRect(x, y, 20, 20, 3, 3);
			g.setColor(SELECTED_BORDER);
			// The border is one pixel smaller than the fill, 19 by 19, at the same corner.
			g.drawRoundRectBorder(x, y, 20 - 1, 20 - 1, 3, 3);
		}
		else
		{
			g.setColor(UNSELECTED_FILL);
			g.drawRoundRect(x, y, 20, 20, 3, 3);
			g.setColor(UNSELECTED_BORDER);
			g.drawRoundRectBorder(x, y, 20 - 1, 20 - 1, 3, 3);
		}

		if (this.icon != null)
		{
			this.icon.draw(g, 2 + x, 2 + y);
		}
		else
		{
			g.setColor(AVATAR_PLACEHOLDER);

			int xi = x + 1 + 3;
			int yi = y + 1 + 3;

			// Draw a cross in place of the missing icon
			g.drawFilledRect(xi, yi, xi + 11, yi + 11);
			g.drawFilledRect(xi + 11, yi, xi, yi + 11);
		}
	}

	public boolean selected;
	public short id;
	public byte kind;
	public ItemInfo icon;
	private static final int SELECTED_FILL = 0x90EE90;
	private static final int SELECTED_BORDER = 0x32CD32;
	private static final int UNSELECTED_FILL = 0xFF9999;
	private static final int UNSELECTED_BORDER = 0xCC0000;
	private static final int AVATAR_PLACEHOLDER = 0x666666;
}
