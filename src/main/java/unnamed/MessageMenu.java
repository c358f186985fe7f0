/*
 * Bottom-of-screen prompt with a text field. showInput clears the field, wraps a message into
 * lines and wires the OK and cancel buttons. paint draws a panel, the centered lines and the
 * field, while update and handleKey pass input to the field. On small screens the panel, text and
 * field all shift up 15 pixels, and dragging the pointer over the field activates it. showInput
 * must run before the first paint.
 */
package unnamed;

/**
 * Text input message menu with OK and cancel actions.
 */
public final class MessageMenu extends Widget2 {
    /**
     * Wrapped message lines, null until showInput runs; paint reads their length, so it cannot be
     * called first.
     */
    private String[] lines;
    private Action okAction;
    private Action cancelAction;
    private int offsetY = 0;
    public Task inputField;

    public MessageMenu() {
        // The 15-pixel shift is stored once at construction, so a later change of screen size mode
        // is not picked up.
        this.offsetY = GameCanvas.isSmallScreen ? 15 : 0;

        Task input = new Task();
        this.inputField = input;
        input.x = 20;
        // Places the field one line plus 48 px above the bottom edge, which falls inside the panel
        // paint draws from screenHeight-102 to screenHeight-33 for normal line heights.
        input.y = GameCanvas.screenHeight - Screen.lineHeight - 48 - this.offsetY;
        input.width = GameCanvas.screenWidth - 40;
        input.height = Screen.lineHeight + 2;
        input.active = true;
        this.bottomMargin = input.bottomMargin;
    }

    @Override
    public final void updateLayout(int parentHeight) {
        this.inputField.setParentHeight(parentHeight);
        super.updateLayout(parentHeight);
    }

    @Override
    public final void paint(Painter painter) {
        Screen.drawPanel(8, GameCanvas.screenHeight - 102 - this.offsetY, GameCanvas.screenWidth - 16, 69, painter);

        // The first line starts half the line count of line heights above screenHeight-85, so the
        // block sits centered there; for example, 4 lines of height 12 start 24 px higher, at
        // screenHeight-109.
        int y = GameCanvas.screenHeight - 85 - (this.lines.length >> 1) * Fonts.textMetrics.getLineHeight();
        for (int i = 0; i < this.lines.length; i++) {
            Fonts.textMetrics.drawText(painter, this.lines[i], GameCanvas.centerX, y - this.offsetY, 2);
            y += Fonts.textMetrics.getLineHeight();
        }

        this.inputField.paint(painter);
        super.paint(painter);
    }

    @Override
    public final void update() {
        this.inputField.update();
        if (GameCanvas.isSmallScreen && GameCanvas.pointerDragged &&
                GameCanvas.isPointerInRect(this.inputField.x, this.inputField.y, this.inputField.width, this.inputField.height)) {
            // Only small screens activate the field this way; elsewhere the field's own update
            // handles focus.
            this.inputField.activate();
        }
        super.update();
    }

    /** Typed keys go to the input field, as the login screen passes them to its own fields. */
    @Override
    public final void handleKey(int keyCode) {
        this.inputField.onKeyPressed(keyCode);
    }

    public final void showInput(String message, Action okAction, Action cancelAction, int maxLength) {
        this.inputField.setText("");
        this.inputField.setLayer(maxLength);
        this.lines = Fonts.textMetrics.wrapText(message, GameCanvas.screenWidth - 40);
        this.okAction = okAction;
        this.cancelAction = cancelAction;

        // Both buttons are rebuilt on each call, so an earlier prompt's actions are replaced, not
        // kept.
        this.rightButton = new MenuItem(Strings.getCancelLabel(), this.cancelAction);
        this.leftButton = new MenuItem("OK", this.okAction);
    }
}
