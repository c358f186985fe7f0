package unnamed;

/**
 * {@link InputFilter} for phone-number style input: accepts only digits,
 * {@code '#'}, {@code '+'} and {@code '*'}, and draws the digits in groups
 * separated by a space.
 *
 * <p>The layout is computed on the fly inside {@link #render}: each call
 * walks the input char array, accumulating pixel width and emitting one
 * draw call per group. {@link #pendingCode} is the row width in pixels.</p>
 */
class DigitLayout extends InputFilter {

    /** Pixel cursor on the current row. Reset to 0 each {@link #render} call. */
    int columnPos;

    /** Vertical offset (px) of the current row. */
    int extraWidth;

    /** Current input location while {@link #render} iterates groups. */
    int charIndex;

    /** Total input character count for the current iteration. */
    int inputLength;

    public DigitLayout(FontHolder bind) {
        super(bind);
    }

    /**
     * Caps the text length to what fits on the screen.
     */
    @Override
    public int clampLength(int targetLength, char[] chars) {
        // The capacity in characters is based on the width of '9', with a 4 px margin on each
        // side.
        int charCapacity = (ScreenManager.configA - 8) / this.font.charWidth('9');
        int availableHeight = ScreenManager.configB - 8;
        int rowHeight = this.fontHeight;
        // With room for 3 or more rows the capacity doubles. Otherwise the row height in pixels is
        // subtracted from a character count.
        if ((availableHeight / rowHeight) >= 3) {
            charCapacity *= 2;
        } else {
            charCapacity -= rowHeight;
        }
        // An empty input or a leading '1' allows one more character than other inputs, 7 against
        // 6.
        if (chars.length == 0 || chars[0] == '1') {
            charCapacity += 7;
        } else {
            charCapacity += 6;
        }
        if (targetLength > charCapacity) {
            targetLength = charCapacity;
        }
        return targetLength;
    }

    @Override
    public int countValid(char[] buffer, int offset, int length, int limit) {
        int count;
        // pendingCode == -1 is used as "no row width set", and nothing is counted then.
        if (this.pendingCode == -1) {
            count = 0;
        } else {
            count = this.resultSize;
            // A null painter measures only: render updates resultSize without drawing, and the
            // difference is returned.
            render(null, buffer, offset, false, 0, false);
            count = this.resultSize - count;
        }
        return count;
    }

    /** Returns the available width unchanged. */
    @Override
    public int maxWidth(int availableWidth, int targetHeight) {
        return availableWidth;
    }

    /** Height of three rows if they fit in {@code textLength}, else two. */
    @Override
    public int bufferSize(int textLength) {
        int fontHeight = this.fontHeight;
        // Example: textLength 56 with a font height of 16 gives (56-8)/16 = 3, so the result is
        // 48.
        if (((textLength - 8) / fontHeight) >= 3) {
            fontHeight *= 3;
        } else {
            fontHeight *= 2;
        }
        return fontHeight;
    }

    @Override
    public int adjustCaret(int direction, int caretPos, char[] text, int charCount) {
        // Direction 2 moves the caret left and 5 moves it right. The caret is clamped to the range
        // 0..charCount.
        if (direction != 2) {
            if (direction == 5 && caretPos < charCount) {
                caretPos++;
            }
        } else if (caretPos > 0) {
            caretPos--;
        }
        return caretPos;
    }

    /**
     * Walks the first {@code offset} chars of {@code buffer} drawing them in
     * groups; the grouping depends on whether the input starts with "0",
     * "1" or another char.
     */
    @Override
    public void render(Painter g, char[] buffer, int offset,
                       boolean isGroupSeparator, int length, boolean digitsOnly) {
        // Cursor state is reset every call, because emitRun relies on these fields across its
        // calls.
        this.extraWidth = 0;
        this.columnPos = 0;
        this.charIndex = 0;
        this.inputLength = offset;
        if (g != null) {
            g.setColor(0);
            g.setTextStyle(this.font);
        }
        if (offset > 0) {
            char first = buffer[0];
            if (first == '0') {
                // Input starting with '0' is drawn as 3, 3, then the rest.
                emitRun(g, buffer, length, isGroupSeparator, 3);
                emitRun(g, buffer, length, isGroupSeparator, 3);
                emitRun(g, buffer, length, isGroupSeparator, offset - this.charIndex);
            } else if (first == '1') {
                // Input starting with '1' is drawn as 1, 3, 3, then the rest.
                emitRun(g, buffer, length, isGroupSeparator, 1);
                emitRun(g, buffer, length, isGroupSeparator, 3);
                emitRun(g, buffer, length, isGroupSeparator, 3);
                emitRun(g, buffer, length, isGroupSeparator, offset - this.charIndex);
            } else {
                emitRun(g, buffer, length, isGroupSeparator, 3);
                // Otherwise a second group of 3 is used only when more than 4 chars are left, so a
                // short tail stays whole.
                if ((offset - this.charIndex) > 4) {
                    emitRun(g, buffer, length, isGroupSeparator, 3);
                }
                emitRun(g, buffer, length, isGroupSeparator, offset - this.charIndex);
            }
            // resultSize is the total height: the rows moved down plus one row.
            this.resultSize = this.extraWidth + this.fontHeight;
        } else {
            if (isGroupSeparator && g != null) {
                // With empty input only the caret is drawn, at x 0.
                g.drawFilledRect(0, 0, 0, this.fontHeight);
            }
            this.resultSize = this.fontHeight;
        }
    }

    /**
     * {@code true} iff every char in {@code buffer[offset..offset+length]}
     * is a digit, {@code '#'}, {@code '*'}, or {@code '+'}.
     */
    @Override
    public boolean accepts(char[] buffer, int offset, int length) {
        for (int i = offset; i < offset + length; i++) {
            char c = buffer[i];
            if ((c < '0' || c > '9') && c != '#' && c != '*' && c != '+') {
                return false;
            }
        }
        return true;
    }

    /**
     * Renders one group of up to {@code groupSize} chars at the current
     * cursor, splitting it if it is wider than {@link #pendingCode} and
     * wrapping to the next row if it does not fit. A full group is followed
     * by one space.
     */
    public void emitRun(Painter g, char[] buffer, int caretPos,
                        boolean showCaret, int groupSize) {
        int remaining = this.inputLength - this.charIndex;
        // The group is shortened when the input runs out before groupSize.
        if (remaining > groupSize) {
            remaining = groupSize;
        }
        // When measuring, at most three rows are allowed. When drawing, the clip bottom sets the
        // limit.
        int rowLimit = g == null
                ? this.fontHeight * 3
                : g.getClipX() + g.getClipHeight();
        if (remaining > 0) {
            int runWidth = this.font.textWidth(buffer, this.charIndex, remaining);
            if (this.columnPos + runWidth > this.pendingCode) {
                // A group wider than a whole row is split into a part that fits a row and the
                // remainder, each placed recursively.
                if (runWidth > this.pendingCode) {
                    int fitInRow = this.pendingCode / this.font.charWidth('9');
                    emitRun(g, buffer, caretPos, showCaret, fitInRow);
                    emitRun(g, buffer, caretPos, showCaret, remaining - fitInRow);
                    return;
                }
                this.extraWidth += this.fontHeight;
                // Once the next row would pass the limit, the rest is dropped, and charIndex is
                // not advanced.
                if ((this.extraWidth + this.fontHeight) > rowLimit) {
                    return;
                }
                this.columnPos = 0;
            }
            if (g != null) {
                g.drawChars(buffer, this.charIndex, remaining, this.columnPos, this.extraWidth, 20);
                if (showCaret) {
                    int runEnd = this.charIndex + remaining;
                    // The caret is drawn inside this group, or at the very start when both the
                    // caret and the group are at 0.
                    if ((caretPos > this.charIndex && caretPos <= runEnd) || (caretPos == 0 && this.charIndex == 0)) {
                        int caretX = this.columnPos + this.font.textWidth(buffer, this.charIndex, caretPos - this.charIndex);
                        this.textLength = caretX;
                        this.caretPos = this.extraWidth;
                        g.drawFilledRect(caretX, this.extraWidth, caretX, this.extraWidth + this.fontHeight);
                    }
                }
            }
            int nextColumn = this.columnPos + runWidth;
            // Only full groups get a trailing space, so a short last group has none.
            if (remaining == groupSize) {
                nextColumn += this.font.charWidth(' ');
            }
            this.columnPos = nextColumn;
            this.charIndex += remaining;
        }
    }
}
