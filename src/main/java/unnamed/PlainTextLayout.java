package unnamed;

/**
 * Plain text layout: word-wraps the characters into rows of the field width (pendingCode) and
 * draws the rows inside the clip, with the caret as a line.
 */
class PlainTextLayout extends InputFilter {
    /** First character and end (exclusive, without the line break) of each row. */
    private int[] rowStart = new int[4];
    /**
     * rowEnd[i] never exceeds rowStart[i + 1]; when they differ, the gap is the '\n' that ended
     * the row.
     */
    private int[] rowEnd = new int[4];
    /**
     * Rows in use; array slots past this count hold old values.
     */
    private int rowCount;

    public PlainTextLayout(FontHolder font) {
        super(font);
    }

    @Override
    public int countValid(char[] chars, int length, int changePos, int caret) {
        // While pendingCode is -1 nothing is wrapped and the height change reported is 0.
        if (this.pendingCode == -1) {
            return 0;
        }
        // Returns the height change in pixels. At fontHeight 12, going from 2 rows to 3 returns 36
        // - 24 = 12; a shrink returns a negative value.
        int oldSize = this.resultSize;
        wrap(chars, length);
        this.resultSize = this.rowCount * this.fontHeight;
        placeCaret(chars, caret);
        return this.resultSize - oldSize;
    }

    /**
     * A row breaks after its last space that fits, or inside a word longer than the row, and
     * always at '\n'; empty text is one empty row.
     */
    private void wrap(char[] chars, int length) {
        this.rowCount = 0;
        int start = 0;
        while (true) {
            int end = start;
            int width = 0;
            int lastSpace = -1;
            while (end < length && chars[end] != '\n') {
                int charWidth = this.font.charWidth(chars[end]);
                // A character that would pass the width ends the row, but the row's first
                // character always goes in. A non-empty line therefore always advances, even when
                // one character is wider than the field.
                if (width + charWidth > this.pendingCode && end > start) {
                    break;
                }
                if (chars[end] == ' ') {
                    lastSpace = end;
                }
                width += charWidth;
                end++;
            }
            if (end < length && chars[end] == ' ') {
                // A space at the break stays at the end of the row.
                end++;
            } else if (end < length && chars[end] != '\n' && lastSpace >= start) {
                // On a break inside a line, the row ends just after its last space, and the
                // partial word moves down to the next row.
                end = lastSpace + 1;
            }
            addRow(start, end);
            // The '\n' belongs to no row; the next row starts after it.
            if (end < length && chars[end] == '\n') {
                start = end + 1;
            } else if (end < length) {
                start = end;
            } else {
                // A trailing '\n' gives one more empty row, which holds a caret placed at the very
                // end.
                return;
            }
        }
    }

    private void addRow(int start, int end) {
        // Both arrays double together when full (4, 8, 16 ...), so a row index means the same in
        // each.
        if (this.rowCount == this.rowStart.length) {
            int[] starts = new int[this.rowCount * 2];
            int[] ends = new int[this.rowCount * 2];
            System.arraycopy(this.rowStart, 0, starts, 0, this.rowCount);
            System.arraycopy(this.rowEnd, 0, ends, 0, this.rowCount);
            this.rowStart = starts;
            this.rowEnd = ends;
        }
        this.rowStart[this.rowCount] = start;
        this.rowEnd[this.rowCount++] = end;
    }

    /** A caret on a wrap point belongs to the row that starts there. */
    private int rowOf(int caret) {
        // With rows starting at 0 and 10, caret 10 gives row 1 and caret 9 gives row 0. A caret
        // past the last start gives the last row.
        int row = this.rowCount - 1;
        while (row > 0 && caret < this.rowStart[row]) {
            row--;
        }
        return row;
    }

    /** Sets the caret cell: textLength is its x, caretPos its y. */
    private void placeCaret(char[] chars, int caret) {
        // With no rows, the caret cell keeps its previous value.
        if (this.rowCount == 0) {
            return;
        }
        int row = rowOf(caret);
        // x is the width of the row's text before the caret. Caret 13 in a row starting at 10
        // measures 3 characters.
        this.textLength = this.font.textWidth(chars, this.rowStart[row], caret - this.rowStart[row]);
        this.caretPos = row * this.fontHeight;
    }

    /**
     * 2 and 5 move the caret one character left and right, 1 and 6 one row up and down, near the
     * same x.
     */
    @Override
    public int adjustCaret(int direction, int caret, char[] chars, int length) {
        // The row is taken before the move, so up and down step from the caret's current row.
        int row = rowOf(caret);
        // Left stops at 0 and right at length. Up on the first row or down on the last leaves the
        // caret where it is.
        if (direction == 2 && caret > 0) {
            caret--;
        } else if (direction == 5 && caret < length) {
            caret++;
        } else if (direction == 1 && row > 0 || direction == 6 && row < this.rowCount - 1) {
            row += direction == 1 ? -1 : 1;
            caret = this.rowStart[row];
            int width = 0;
            // Stops at the first character whose middle would pass the old x, so the caret lands
            // on the nearer side. With textLength 15 and 8-wide characters, 0 + 4 and 8 + 4 pass
            // and 16 + 4 does not, so the caret ends after two characters, at x 16.
            while (caret < this.rowEnd[row] && width + this.font.charWidth(chars[caret]) / 2 < this.textLength) {
                width += this.font.charWidth(chars[caret++]);
            }
        }
        // textLength is reset here, so the next up or down starts from where the caret landed, not
        // from its original column.
        placeCaret(chars, caret);
        return caret;
    }

    @Override
    public void render(Painter g, char[] chars, int length, boolean showCaret, int caret, boolean masked) {
        g.setColor(0);
        g.setTextStyle(this.font);
        // getClipX returns the clip's y.
        int clipTop = g.getClipX();
        int clipBottom = clipTop + g.getClipHeight();
        // Drawing starts at the first row that reaches the clip. clipTop 30 at fontHeight 12
        // starts at row 2, y 24.
        int row = clipTop > 0 ? clipTop / this.fontHeight : 0;
        for (int y = row * this.fontHeight; row < this.rowCount && y < clipBottom; row++, y += this.fontHeight) {
            // The end is held to length, and rows left empty are not drawn.
            int end = Math.min(this.rowEnd[row], length);
            if (end > this.rowStart[row]) {
                g.drawChars(chars, this.rowStart[row], end - this.rowStart[row], 0, y, 20);
            }
        }
        if (showCaret) {
            // The caret runs from caretPos for one font height, at x textLength.
            g.drawFilledRect(this.textLength, this.caretPos, this.textLength, this.caretPos + this.fontHeight);
        }
    }
}
