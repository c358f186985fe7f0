package unnamed;

/**
 * The game's own one-line text box drawn on the canvas (login fields, chat, prompts): keys type
 * into it (multi-tap on a keypad), and activate() hands the text to the native text box.
 */
public class Task {
    /** The MIDlet and the canvas that the native text box returns to; set at start-up. */
    public static PlatformBridge platform;
    public static GameCanvas screen;
    /**
     * The same limit applies to typed text and to the native text box.
     */
    private static final int MAX_LENGTH = 100;
    /** Letters of keys 0..9 for multi-tap, the digit last. */
    private static final String[] KEY_LETTERS = {" 0", ".,@?!-_1", "abc2", "def3", "ghi4", "jkl5", "mno6", "pqrs7", "tuv8", "wxyz9"};

    public int x;
    public int y;
    public int width;
    public int height;
    /** The box has the focus: it shows the caret and takes keys. */
    public boolean active;
    /** A tap on the box may open the native text box. */
    public boolean focusable = true;
    public boolean highlighted;
    /** Height covered at the bottom of the canvas; the box is lifted by it. */
    public int bottomMargin;
    /** The soft key that goes with the box: deletes the character before the caret. */
    public MenuItem button = new MenuItem("Xóa", new TaskAction(this));
    /** 0 text, 1 digits only, 2 password (shown as '*'), 3 text. */
    private int mode;
    private String text = "";
    private int lastKey = -1;
    private int letterIndex;
    private int tapTicks;

    public void setLayer(int mode) {
        this.mode = mode;
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        // A null text becomes empty. Clearing lastKey makes the next digit press add a new letter
        // instead of replacing the last character of the new text.
        this.text = text == null ? "" : text;
        this.lastKey = -1;
    }

    public void setImage(String text) {
        this.setText(text);
    }

    public void setParentHeight(int parentHeight) {
        this.bottomMargin = GameCanvas.screenHeight - parentHeight;
    }

    /** Deletes the character before the caret. */
    public void run() {
        if (this.text.length() > 0) {
            this.text = this.text.substring(0, this.text.length() - 1);
        }
        // Clearing lastKey here makes the next press of the same key append a letter rather than
        // cycle the one before the deleted character.
        this.lastKey = -1;
    }

    /** Drops the whole text. */
    public void cancel() {
        this.setText("");
    }

    public void onKeyPressed(int key) {
        if (!this.active) {
            return;
        }

        // Key code -8 deletes, the same as the soft key.
        if (key == -8) {
            this.run();
            return;
        }

        // Only printable ASCII (32 to 126) is typed; every other code is ignored.
        if (key < 32 || key > 126) {
            return;
        }

        boolean digit = key >= 48 && key <= 57;
        if (this.mode == 1 && !digit) {
            return;
        }

        // A keypad phone (no pointer) types letters by pressing a digit key repeatedly; a second
        // press of the same key within the tap time replaces the letter just typed.
        if (digit && this.mode != 1 && !GameCanvas.isSmallScreen) {
            String letters = KEY_LETTERS[key - 48];
            // A repeat press cycles through the key's letters and wraps. For key 2 ("abc2") the
            // presses give a, b, c, 2, then a again.
            if (key == this.lastKey && this.text.length() > 0) {
                this.letterIndex = (this.letterIndex + 1) % letters.length();
                this.text = this.text.substring(0, this.text.length() - 1) + letters.charAt(this.letterIndex);
            } else if (this.text.length() < MAX_LENGTH) {
                this.letterIndex = 0;
                this.text = this.text + letters.charAt(0);
            }
            this.lastKey = key;
            this.tapTicks = 0;
            return;
        }

        if (this.text.length() < MAX_LENGTH) {
            this.text = this.text + (char) key;
        }
        this.lastKey = -1;
    }

    public void update() {
        // The multi-tap letter is fixed after about a second without a press of the same key.
        if (this.lastKey != -1 && ++this.tapTicks > 25) {
            this.lastKey = -1;
        }
    }

    /** Opens the native text box with this text; ResponseHandler brings the result back. */
    public void activate() {
        if (!this.focusable) {
            return;
        }

        // Mode 1 passes 2 and mode 2 passes 0x10000; modes 0 and 3 both pass 0.
        TextField box = new TextField(null, this.text, MAX_LENGTH, this.mode == 1 ? 2 : (this.mode == 2 ? 0x10000 : 0));
        box.addChild(new ItemType("OK", 4, 0));
        box.addChild(new ItemType(Strings.cancelLabel(), 3, 0));
        box.setLayout(new ResponseHandler(this, box));
        ScreenManager.forContext(platform).setScreen(box);
    }

    /** The text confirmed in the native text box. */
    public void submit(String text) {
        this.setText(text);
        this.highlighted = false;
    }

    public void paint(Painter painter) {
        // The box is drawn higher by the covered height so it stays visible.
        int top = this.y - this.bottomMargin;
        painter.setColor(16777215);
        painter.drawOval(this.x, top, this.width, this.height);
        painter.setColor(this.active || this.highlighted ? 16768329 : 6457531);
        painter.drawLine(this.x, top, this.width - 1, this.height - 1);
        String shown = this.text;
        if (this.mode == 2) {
            shown = "";
            for (int i = 0; i < this.text.length(); ++i) {
                // A password shows one '*' for each character.
                shown = shown + "*";
            }
        }

        // Only the end of a long text is shown, so the caret stays inside the box.
        while (shown.length() > 0 && Fonts.textFont.stringWidth(shown) > this.width - 8) {
            shown = shown.substring(1);
        }

        int textY = top + (this.height - Fonts.textFont.getHeight()) / 2;
        Fonts.textFont.drawString(painter, shown, this.x + 3, textY, 0);
        // The caret blinks: it shows while the frame counter modulo 10 is 5 to 9, half of each 10
        // frames.
        if (this.active && GameCanvas.frameCounter % 10 > 4) {
            int caretX = this.x + 4 + Fonts.textFont.stringWidth(shown);
            painter.setColor(0);
            painter.drawFilledRect(caretX, top + 3, caretX, top + this.height - 4);
        }
    }
}
