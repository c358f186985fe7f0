/*
 * Shows wrapped text above a horizontal tick slider, which picks an integer between minValue and
 * maxValue (1 to 10). Keys and, on small screens, pointer drags change selected within those
 * bounds. setup must run before paint, because paint reads the wrapped lines in options.
 */
package unnamed;

public final class SliderScreen extends Widget2 {
	private String[] options;

	private Action onConfirm;
	private Action onCancel;
	private int selected;
	private int minValue;
	private int maxValue;

	/**
	 * On small screens this shifts the panel and text up 15 pixels.
	 */
	private int offsetX = 0;

	/**
	 * Loaded once for all instances; if loading fails, the trace is printed and the entries stay
	 * null.
	 */
	private static Image[] tickImages = new Image[2];

	static {
		try {
			tickImages[0] = Image.load("/tick0.png");
			tickImages[1] = Image.load("/tick1.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public SliderScreen() {
		minValue = 1;
		maxValue = 10;

		offsetX = GameCanvas.isSmallScreen ? 15 : 0;
	}

	@Override
	public final void handleKey(int key) {
		// These codes step down and the next pair step up; each step stops at the bounds.
		if (key == -3 || key == 21) {
			if (selected > minValue) {
				selected--;
			}
		}
		if (key == -4 || key == 22) {
			if (selected < maxValue) {
				selected++;
			}
		}
		super.handleKey(key);
	}

	@Override
	public final void paint(Painter g) {
		int panelY = GameCanvas.screenHeight - 130 - offsetX;
		// Centers the text block vertically: 4 lines of 12-pixel font give textY = screenHeight -
		// 115 - 24.
		int textY = GameCanvas.screenHeight - 115 - (options.length >> 1) * Fonts.textFont.getHeight();

		Screen.drawPanel(8, panelY, GameCanvas.screenWidth - 16, 97, g);
		for (int i = 0; i < options.length; i++) {
			Fonts.textFont.drawString(g, options[i], GameCanvas.centerX, textY + i * Fonts.textFont.getHeight() - offsetX, 2);
		}
		Fonts.valueFont.drawString(g, String.valueOf(selected), GameCanvas.centerX, textY + 10, 2);
		// Centers a row of maxValue ticks spaced 10 pixels apart, so with 10 ticks sx = centerX -
		// 50.
		int sx = GameCanvas.centerX - maxValue * 10 / 2;
		int sy = textY + 25;
		for (int i = 0; i < maxValue; i++) {
			// Ticks below the selected index use image 0; with selected 3, ticks 0 to 2 use image
			// 0 and the rest use image 1.
			int imgIdx = i >= selected ? 1 : 0;
			g.drawTexture(tickImages[imgIdx], sx + i * 10, sy, 0);
		}
		// The two markers show on 7 of every 10 frames, which makes them blink.
		if (GameCanvas.frameCounter % 10 > 2) {
			Fonts.valueFont.drawString(g, "$", sx - 15, textY + 20, 0);
			Fonts.valueFont.drawString(g, "#", sx + maxValue * 10 + 5, textY + 20, 0);
		}
		super.paint(g);
	}

	@Override
	public final void handlePointer() {
		if (GameCanvas.isSmallScreen && GameCanvas.pointerDragged) {
			int y = GameCanvas.screenHeight;
			int sx = GameCanvas.centerX - maxValue * 10 / 2;
			int sy = y - 70;
			if (GameCanvas.pointerY >= sy && GameCanvas.pointerY <= y - 40 && GameCanvas.pointerX >= sx
					&& GameCanvas.pointerX <= sx + maxValue * 10) {
				// Maps the x offset to a 1-based tick; x = sx + 25 gives 3, and the right edge sx
				// + 100 gives 11, which the bounds check rejects.
				int touchOffset = (GameCanvas.pointerX - sx) / 10 + 1;
				if (touchOffset >= minValue && touchOffset <= maxValue)
					selected = touchOffset;
			}
		}
		super.handlePointer();
	}

	public int getSelected() {
		return selected;
	}

	public final void setup(String text, int selected, Action onOk, Action onCancel) {
		// Wraps to a width 40 pixels narrower than the screen.
		options = Fonts.textFont.wrapText(text, GameCanvas.screenWidth - 40);
		this.selected = selected;
		// An out-of-range starting value is clamped; 0 becomes 1 and 15 becomes 10.
		if (this.selected < minValue) {
			this.selected = minValue;
		}
		if (this.selected > maxValue) {
			this.selected = maxValue;
		}
		this.onConfirm = onOk;
		this.onCancel = onCancel;
		leftButton = new MenuItem(Strings.cancelText(), this.onCancel);
		rightButton = new MenuItem("OK", this.onConfirm);
		middleButton = null;
	}
}
