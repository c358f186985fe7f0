/*
 * Button that cycles through a fixed array of option strings: a touch steps the selection back or
 * forward with wrap-around, and draw shows the label with the current option beneath it.
 */
package unnamed;

public abstract class CyclicOptionWidget extends Button {

	protected int selectedIndex;
	protected String[] options;

	public CyclicOptionWidget(String label, int selectedIndex, String[] options) {
		super(label);
		this.selectedIndex = selectedIndex;
		this.options = options;
	}

	@Override
	public boolean contains(int x, int y, int w, int h) {
		if (super.contains(x, y, w, h)) {
			// Touches left of w + 50 step backwards and all others step forwards; the button is
			// released right after the step.
			if (x < w + 50) {
				onPress(-1);
			} else {
				onPress(1);
			}
			release();
			return true;
		}
		return false;

	}

	@Override
	public boolean onPress(int delta) {

		// Any negative result jumps to the last option and any result past the end jumps to the
		// first, e.g. with 3 options, 0 - 1 becomes 2 and 2 + 1 becomes 0.
		this.selectedIndex += delta;
		if (selectedIndex < 0) {
			selectedIndex = options.length - 1;
		}
		if (selectedIndex >= options.length) {
			selectedIndex = 0;
		}
		return true;

	}

	@Override
	public void draw(Painter g, int x, int y, boolean isSelected) {
		Fonts.textFont.drawString(g, label + ":", x, y, 0);
		// The option text is drawn 16 pixels below the label at the screen's horizontal centre,
		// with alignment flag 2.
		Fonts.textFont.drawString(g, options[selectedIndex], GameCanvas.centerX, y + 16, 2);
	}
}
