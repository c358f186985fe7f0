/*
 * Breaks a string into lines that fit a width, measured with the font's character widths, and
 * draws the lines that fall inside the painter's clip. Setting the width, maximum height or text
 * calls relayout, which fills lineEnds with each line's end offset and derives totalHeight. Draw
 * then reads those offsets, the line height and the ellipsis state. When the lines exceed the
 * maximum height, the last line that fits is shortened and an ellipsis is drawn after it.
 */
package unnamed;

class WrappedText implements Renderable {
    private static final String ELLIPSIS = "...";

    private int lineCount;
    /**
     * Exclusive end offset of each line in text, grown two slots at a time by addLineEnd; entries
     * are shorts, so offsets must fit that range.
     */
    private short[] lineEnds = new short[2];
    private int totalHeight;
    /**
     * Stays -1 until a width is set; relayout produces no lines while width is not positive.
     */
    private int width = -1;
    /**
     * -1 means no height limit; setMaxHeight stores 0 for negative values, so -1 holds only until
     * it is first called.
     */
    private int maxHeight = -1;
    protected int lineHeight;
    protected int indent;
    private String text;
    private boolean hangingIndent;
    /**
     * Index of the line that ends with an ellipsis, or -1 when the text fits.
     */
    private int ellipsisLine;
    protected FontHolder paint;
    private int rightPadding;
    /**
     * During relayout this is the width left for text on the ellipsis line, then the measured
     * width of the text kept there, which draw uses as the ellipsis x position.
     */
    private int ellipsisWidth;

    public WrappedText(String text, FontHolder font) {
        this.text = text;
        this.paint = font;
    }

    /**
     * Stores the offset at index lineCount without incrementing it, so callers must increment.
     * Returns the maximum width of the following line, reduced by indent when hanging indent is
     * on.
     */
    private int addLineEnd(short end) {
        if (lineCount == lineEnds.length) {
            short[] grown = new short[lineEnds.length + 2];
            System.arraycopy(lineEnds, 0, grown, 0, lineEnds.length);
            lineEnds = grown;
        }

        lineEnds[lineCount] = end;
        return hangingIndent ? width - indent : width;
    }

    /**
     * Rebuilds all line breaks from the start of text, breaking at each newline, after the last
     * space when a line overflows, or mid-word when the line has no space.
     */
    private void relayout() {
        int maxWidth = width;

        ellipsisLine = -1;
        // Empty text or a non-positive width yields no lines and zero height.
        if (text == null || text.isEmpty() || width <= 0) {
            lineEnds[0] = 0;
            lineCount = 0;
            totalHeight = 0;
            return;
        }
        lineCount = 0;

        int length = text.length();
        int currentLineWidth = 0;
        int wordWidth = 0;   // Width of the current accumulated word
        int lastSpace = 0;   // Position of the last space encountered
        for (int i = 0; i < length; i++) {
            char c = text.charAt(i);
            int charWidth = paint.charWidth(c);

            if (c == '\n') {
                // The newline stays at the end of its line; draw leaves it out when painting.
                maxWidth = addLineEnd((short) (i + 1));
                lineCount++;
                currentLineWidth = 0;
                wordWidth = 0;
                lastSpace = 0;
                continue;
            }

            if (c == ' ') {
                wordWidth = 0;
                lastSpace = i;
            } else {
                wordWidth += charWidth;
            }

            currentLineWidth += charWidth;

            if (currentLineWidth > maxWidth) {
                // A lastSpace of 0 means no space was seen on this line, so the break goes before
                // the current character, which starts the next line.
                if (lastSpace == 0) {
                    // This word is too long to fit in the line's max width.
                    // We just break the line at this string position.
                    maxWidth = addLineEnd((short) i);
                    currentLineWidth = charWidth;
                } else {
                    // Break after the space; the partial word already measured moves to the next
                    // line, or nothing moves if the overflowing character is the space itself.
                    maxWidth = addLineEnd((short) (lastSpace + 1));
                    if (i == lastSpace) {
                        currentLineWidth = 0;
                    }
                    else {
                        currentLineWidth = wordWidth;
                    }
                }
                lineCount++;
                lastSpace = 0;
            }
        }

        // The remaining text always forms a final line, even when it is empty after a trailing
        // newline.
        addLineEnd((short) length);
        lineCount++;
        totalHeight = lineCount * this.lineHeight;
        if (maxHeight == -1 || totalHeight <= maxHeight) {
            return;
        }

        // Cut the last line that fits so the ellipsis can follow it
        ellipsisLine = Math.max(0, ((maxHeight) / this.lineHeight) - 1);

        short startPosition = 0;
        if (ellipsisLine > 0) {
            startPosition = lineEnds[ellipsisLine - 1];
        }

        int endPosition = lineEnds[ellipsisLine];
        // Width left for text on the cut line after right padding and the ellipsis, never below 0.
        ellipsisWidth = Math.max(0, width - rightPadding - paint.substringWidth(ELLIPSIS, 0, ELLIPSIS.length()));
        wordWidth = paint.substringWidth(text, startPosition, endPosition - startPosition);

        // The cut line is first extended into following text until it reaches the width left after
        // rightPadding and the ellipsis.
        while (wordWidth < ellipsisWidth && endPosition < length) {
            wordWidth += paint.charWidth(text.charAt(endPosition));
            endPosition++;
        }

        // Then characters are removed from the end until the text fits the available width.
        while (wordWidth > ellipsisWidth) {
            endPosition--;
            wordWidth -= paint.charWidth(text.charAt(endPosition));
        }
        ellipsisWidth = wordWidth;
        lineEnds[ellipsisLine] = (short) (endPosition);
        // Lines after the ellipsis line are dropped, and the height is capped at maxHeight.
        lineCount = ellipsisLine + 1;
        totalHeight = maxHeight;
    }

    /**
     * Treats the clip x value as the top of the visible range in this text's coordinates and
     * paints only lines within that range.
     */
    @Override
    public void draw(Painter painter, boolean bgOval, boolean focused) {
        if (lineCount <= 0) {
            return;
        }
        int clipX = painter.getClipX();
        if (clipX > totalHeight) {
            return;
        }

        // The visible range ends at clip start plus clip height, capped at the text height.
        int bottom = painter.getClipHeight() + clipX;
        if (bottom > totalHeight) {
            bottom = totalHeight;
        }
        int firstLine = 0;
        int y = 0;
        if (clipX < 0) {
            y = 0;
            firstLine = 0;
        } else if (clipX > 0) {
            // Start at the line containing clipX, snapped to its top: clipX 30 with lineHeight 12
            // gives firstLine 2 and y 24.
            y = clipX;
            firstLine = y / this.lineHeight;
            if (firstLine >= lineCount) {
                return;
            }
            y = this.lineHeight * firstLine;
            if (y > bottom) {
                return;
            }
        }
        // The background oval and the text swap colours 0 and ScreenManager.configC depending on
        // focus.
        if (bgOval) {
            painter.setColor(focused ? 0 : ScreenManager.configC);
            painter.drawOval(0, y, width, totalHeight);
        }

        painter.setTextStyle(paint);
        painter.setColor(focused ? ScreenManager.configC : 0);

        short start = 0;
        if (firstLine != 0) {
            start = lineEnds[firstLine - 1];
        }
        while (firstLine < lineCount && y < bottom) {
            short prevStart = start;
            start = lineEnds[firstLine];
            int len = start - prevStart;
            // A line that ends in a newline is drawn without it.
            if (text.charAt(start - 1) == '\n') {
                len--;
            }
            if (len > 0) {
                // With hanging indent, lines after the first shift right by indent, matching the
                // narrower width used in layout.
                int x =  (firstLine <= 0 || !hangingIndent) ? 0 : this.indent; 
                painter.drawTextRange(text, prevStart, len, x, y, 20);
            }
            y += this.lineHeight;
            firstLine++;
        }
        // firstLine now names the last line drawn; the ellipsis appears only if that line is the
        // cut one, placed right after its text.
        firstLine--;
        if (firstLine == ellipsisLine) {
            painter.drawText(ELLIPSIS, ellipsisWidth, y - this.lineHeight, 20);
        }
    }

    @Override
    public void setMaxHeight(int val) {
        // Negative values become 0, and layout is always redone, even when the value is unchanged.
        this.maxHeight = val < 0 ? 0 : val;
        relayout();
    }

    @Override
    public int setWidth(int val) {
        // Lays out again only when the width changes and is non-negative; the current height is
        // returned either way.
        if (this.width != val && val >= 0) {
            this.width = val;
            relayout();
        }
        return totalHeight;
    }

    @Override
    public int getLineHeight() {
        return lineHeight;
    }

    public String getText() {
        return text;
    }

    /**
     * Read by addLineEnd during relayout, so it changes the layout only after the next width,
     * height or text change.
     */
    public void setHangingIndent(boolean hanging) {
        this.hangingIndent = hanging;
    }

    @Override
    public int getHeight() {
        return totalHeight;
    }

    @Override
    public int getWidth() {
        return this.width;
    }

    /**
     * Returns the change in height after relayout; with no positive width yet, returns 0 and keeps
     * the earlier layout.
     */
    public int setText(String text) {
        this.text = text;
        if (this.width > 0) {
            int prev = this.totalHeight;
            relayout();
            return this.totalHeight - prev;
        }
        return 0;
    }

}
