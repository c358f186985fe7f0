/*
 * Wraps the masked text into lines of maskLength characters. process must run first, because it
 * derives maskLength from the available width and builds the row of asterisks, and countValid and
 * render divide by maskLength. countValid then records the line count, the total height and the
 * caret position. render reads these to draw the full masked lines, the last line and the caret.
 */
package unnamed;

// Password-style layout: every character is drawn as '*', the last typed one is shown as is.
class MaskedTextLayout extends InputFilter {
    private int maskLength;
    private int lineCount;
    private int charWidth;
    private int leftPadding;
    private static final char MASK_CHAR = 42;
    private char[] maskChars;

    @Override
    public int countValid(char[] chars, int start, int maxLength, int lineWidth) {
        if (this.pendingCode == -1) {
            return 0;
        } else {
            int oldSize = this.resultSize;
            // The line count rounds up, so 23 characters at 10 per line give 3; empty text still
            // gets one line of height.
            int lines = (start + this.maskLength - 1) / this.maskLength;
            this.lineCount = lines;
            this.resultSize = lines * this.fontHeight;
            if (this.resultSize < this.fontHeight) {
                this.resultSize = this.fontHeight;
            }

            int caretX = lineWidth % this.maskLength * this.charWidth;
            this.textLength = caretX;
            int caretY = lineWidth / this.maskLength * this.fontHeight;
            this.caretPos = caretY;
            if (lineWidth == start && caretX == 0 && caretY > 0) {
                this.textLength = this.maskLength * this.charWidth;
                this.caretPos = caretY - this.fontHeight;
            }

            return this.resultSize - oldSize;
        }
    }

    public MaskedTextLayout(FontHolder font) {
        this(font, 'W');
    }

    @Override
    public int maxWidth(int maxWidth, int maxChars) {
        int width = this.charWidth * maxChars + this.leftPadding;
        if (width < maxWidth) {
            maxWidth = width;
        }

        return maxWidth;
    }

    @Override
    public void render(Painter g, char[] text, int textLength, boolean isPressed, int lineWidth, boolean caretVisible) {
        g.setColor(0);
        g.setTextStyle(this.font);
        if (textLength > 0) {
            int clipTop = g.getClipX();
            int clipBottom = clipTop + g.getClipHeight();
            int line;
            if (clipTop > 0) {
                line = clipTop / this.fontHeight;
            } else {
                line = 0;
            }

            int y = this.fontHeight * line;

            // Drawing starts at the first line inside the clip, and the final line is left to the
            // code below.
            for (; line < this.lineCount - 1 && y < clipBottom; line++, y += this.fontHeight) {
                g.drawChars(this.maskChars, 0, this.maskLength, 0, y, 20);
            }

            int lastCount = this.maskLength;
            // A length that is an exact multiple of maskLength fills the last line completely.
            int remainder = textLength % lastCount;
            if (remainder != 0) {
                lastCount = remainder;
            }

            if (!isPressed && !caretVisible) {
                if (lastCount > 1) {
                    g.drawChars(this.maskChars, 0, lastCount - 1, 0, y, 20);
                }

                // The plain last character is drawn one character width left of the caret, or at x
                // 0 when the caret is at most one character in.
                if (this.textLength > this.charWidth) {
                    g.drawChar(text[textLength - 1], this.textLength - this.charWidth, y, 20);
                } else {
                    g.drawChar(text[textLength - 1], 0, y, 20);
                }
            } else {
                g.drawChars(this.maskChars, 0, lastCount, 0, y, 20);
            }
        }

        if (isPressed) {
            g.drawFilledRect(this.textLength, this.caretPos, this.textLength, this.caretPos + this.fontHeight);
        }

    }

    public MaskedTextLayout(FontHolder font, char widthChar) {
        super(font);
        this.charWidth = font.charWidth('*');
        // leftPadding is how much wider the reference character is than '*', and it is never
        // negative.
        if ((this.leftPadding = font.charWidth(widthChar) - this.charWidth) < 0) {
            this.leftPadding = 0;
        }

    }

    @Override
    public int process(int eventCode, char[] hookList, int sourceSize, int destSize) {
        this.maskChars = new char[this.maskLength = (eventCode - this.leftPadding) / this.charWidth];

        for (int index = 0; index < this.maskLength; ++index) {
            this.maskChars[index] = 42;
        }

        return super.process(eventCode, hookList, sourceSize, destSize);
    }
}
