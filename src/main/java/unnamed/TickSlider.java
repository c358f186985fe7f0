/*
 * A labelled button holding an integer from 0 to count, stepped by taps on its left or right side
 * and drawn as count tick images, filled up to the value.
 */
package unnamed;

public abstract class TickSlider extends Button {
	protected int value;
	protected int count;
	private static Image[] tickImages = new Image[2];
	static {
		try{
			tickImages[0] = Image.load("/tick0.png");
			tickImages[1] = Image.load("/tick1.png");
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	public TickSlider(String title, int value, int count) {
		super(title);
		this.value = value;
		this.count = count;
	}

	@Override
	public boolean contains(int sX, int sY, int offsetX, int offsetY) {
		if (!super.contains(sX, sY, offsetX, offsetY)) return false;

		// Taps within 50 pixels of the left edge step down and others step up, with the value
		// clamped to 0..count.
		if (sX < offsetX + 50) onPress(-1);
		else onPress(+1);
		release();
		return true;
	}

	@Override
	public boolean onPress(int dir) {
		int oldValue = value;
		value += dir;
		if (value < 0) value = 0;
		if (value > count) value = count;
		return value != oldValue;
	}

	@Override
	public void draw(Painter g, int x, int y, boolean selected) {
		Fonts.main.drawString(g, label + ":", x, y, 0);

		y += 16;
		for(int i = 0; i < count; i++)
			g.drawTexture(tickImages[i >= value ? 1 : 0], x + 10 * i, y, 0);
	}
}
