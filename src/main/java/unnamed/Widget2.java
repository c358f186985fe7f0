package unnamed;

/**
 * Base of the modal overlay dialogs held in GameCanvas.currentScreen: three soft keys drawn on the
 * bottom bar and run by keys 12/5/13 or a tap on the bar, as Screen does for the root screen.
 */
public abstract class Widget2 {
    public MenuItem leftButton;
    public MenuItem middleButton;
    public MenuItem rightButton;
    /** Height hidden at the bottom of the canvas (an on-screen keyboard); the labels sit above it. */
    public int bottomMargin;

    public void paint(Painter painter) {
        // This undoes any translation left by earlier painting, so the dialog draws in screen
        // coordinates.
        painter.translate(-painter.getTranslatedX(), -painter.getTranslatedY());
        // The whole screen is covered with the current colour before the labels are drawn.
        painter.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        // The left and right labels share this y. Small screens lift it 12 px instead of 3.
        int y = GameCanvas.screenHeight - Fonts.mainFont.getHeight() - (GameCanvas.isSmallScreen ? 12 : 3) - this.bottomMargin;
        if (this.leftButton != null) {
            Fonts.mainFont.drawString(painter, this.leftButton.label, 5, y, 0);
        }

        if (this.middleButton != null) {
            // The middle label is anchored at its centre within the bar, so its y is worked out
            // separately.
            Fonts.mainFont.drawString(painter, this.middleButton.label, GameCanvas.centerX, GameCanvas.screenHeight - Screen.barHeight / 2 - 8 - this.bottomMargin, 2);
        }

        if (this.rightButton != null) {
            Fonts.mainFont.drawString(painter, this.rightButton.label, GameCanvas.screenWidth - 5, y, 1);
        }
    }

    public void update() {
        // The dialog body gets the pointer before the soft keys are checked.
        this.handlePointer();
        // Each key is checked in turn (middle, left, right), so more than one action can run in a
        // frame.
        if (GameCanvas.keyPressedState[5] || Screen.isButtonTapped((byte) 2)) {
            // The flag is cleared before the action runs, so a screen the action opens does not
            // see the same press.
            GameCanvas.keyPressedState[5] = false;
            if (this.middleButton != null && this.middleButton.action != null) {
                this.middleButton.action.run();
            }
        }

        if (GameCanvas.keyPressedState[12] || Screen.isButtonTapped((byte) 0)) {
            GameCanvas.keyPressedState[12] = false;
            if (this.leftButton != null && this.leftButton.action != null) {
                this.leftButton.action.run();
            }
        }

        if (GameCanvas.keyPressedState[13] || Screen.isButtonTapped((byte) 1)) {
            GameCanvas.keyPressedState[13] = false;
            if (this.rightButton != null && this.rightButton.action != null) {
                this.rightButton.action.run();
            }
        }
    }

    /** Raw key code from GameCanvas.onKeyDown, before it becomes a key flag. */
    public void handleKey(int keyCode) {
    }

    /** Pointer handling of the dialog's own body, run at the start of update. */
    public void handlePointer() {
    }

    /** The canvas area left visible is parentHeight high; the rest of the screen is covered from the bottom. */
    public void updateLayout(int parentHeight) {
        this.bottomMargin = GameCanvas.screenHeight - parentHeight;
    }
}
