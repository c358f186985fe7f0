package unnamed;

/**
 * Button holding an on/off state: a hit inside its bounds or a key press flips the state, and
 * drawing shows the label with the on or off text beneath it.
 */
public abstract class ToggleOption extends Button {
    protected boolean checked;

    public ToggleOption(String label, boolean state) {
        super(label);
        this.checked = state;
    }

    @Override
    public boolean contains(int x, int y, int w, int h) {
        // A hit flips the state through onPress and then releases the button; a miss changes
        // nothing and returns false.
        if (super.contains(x, y, w, h)) {
            this.onPress(0);
            this.release();
            return true;
        }
        return false;
    }

    @Override
    public boolean onPress(int keyCode) {
        this.checked = !this.checked;
        return true;
    }

    @Override
    public void draw(Painter g, int centerX, int y, boolean isSelected) {
        Fonts.textRenderer.drawText(g, this.label + ":", centerX, y, 0);

        String text = checked ? Strings.getOnText() : Strings.getOffText();
        // The value line is centred on the canvas centre, not on the centerX argument, 16 pixels
        // below the label.
        Fonts.textRenderer.drawText(g, text, GameCanvas.centerX, y + 16, 2);
    }
}
