/*
 * Holds editable text in a char array whose length is the capacity, with a used length and a
 * caret, and checks changes through an InputFilter chosen by the mode. Insertions and replacements
 * validate the new characters with decoder.accepts and throw IllegalArgumentException on
 * rejection, leaving the buffer as it was. Each edit then returns decoder.countValid for the new
 * state. ensureCapacity sizes the array through decoder.clampLength. A static block hands
 * StorageFacade a backend that reads and writes the text and lines fields of TextField and
 * EditField buffers.
 */
package unnamed;

class EditableText {
    /**
     * Not touched by the edit methods, which work on chars; the StorageBackend in the static block
     * reads and writes this and lines.
     */
    String text;
    String[] lines;
    /**
     * Only the first length entries are text; the rest is free capacity.
     */
    char[] chars;
    /**
     * Caret position, from 0 to length.
     */
    int cursor;
    int length;
    InputFilter decoder;
    int mode;

    public EditableText(int mode, int capacity, String initial) {
        if (initial == null) {
            // A null initial string starts with a zero-size array; ensureCapacity below then
            // allocates the real capacity.
            chars = new char[0];
        } else {
            chars = initial.toCharArray();
            cursor = initial.length();
            length = cursor;
        }

        decoder = InputFilter.create(mode);
        this.mode = mode;

        if (!decoder.accepts(chars, 0, length)) {
            cursor = 0;
            length = 0;
            throw new IllegalArgumentException();
        }

        if (length > capacity) {
            throw new IllegalArgumentException();
        }

        // A capacity of 0 or less throws here, inside ensureCapacity.
        ensureCapacity(capacity);
    }

    public int delete(int pos, int count) {
        if (pos < 0 || count < 0 || pos + count > length) {
            throw new StringIndexOutOfBoundsException();
        }

        // Shifts the tail left over the deleted range. A caret after pos moves back by count, and
        // one inside the removed range moves to pos.
        System.arraycopy(chars, pos + count, chars, pos, length - pos - count);
        length -= count;

        // Example: length 10, caret 7, delete(3, 2) leaves length 8 and caret max(3, 5) = 5; with
        // caret 4, inside the range, max(3, 2) = 3.
        if (pos < cursor) {
            cursor = Math.max(pos, cursor - count);
        } else if (cursor > length) {
            cursor = length;
        }

        return decoder.countValid(chars, length, pos, cursor);
    }

    /**
     * Returns how many characters were copied; arg must hold at least length chars, and empty text
     * returns 0 without touching arg.
     */
    public int copyTo(char[] arg) {
        if (length > arg.length) {
            throw new ArrayIndexOutOfBoundsException();
        }

        if (chars == null || length <= 0) {
            return 0;
        }

        System.arraycopy(chars, 0, arg, 0, length);
        return length;
    }

    /**
     * Passes the capacity, not the used length, to decoder.maxWidth.
     */
    public int cursorPosition(int arg) {
        return decoder.maxWidth(arg, chars.length);
    }

    /**
     * Positions outside 0..length are clamped rather than rejected; a null text throws
     * NullPointerException at text.length().
     */
    public int insertText(String text, int pos) {
        if (pos < 0) {
            pos = 0;
        } else if (pos > length) {
            pos = length;
        }

        int insertLength = text.length();
        // The limit is chars.length, so insertion never grows the array.
        if (length + insertLength > chars.length) {
            throw new IllegalArgumentException();
        }

        System.arraycopy(chars, pos, chars, pos + insertLength, length - pos);
        text.getChars(0, insertLength, chars, pos);
        length += insertLength;

        // Only the inserted range is checked; on rejection the tail is shifted back and length
        // restored before throwing.
        if (!decoder.accepts(chars, pos, insertLength)) {
            length -= insertLength;
            System.arraycopy(chars, pos + insertLength, chars, pos, length - pos);
            throw new IllegalArgumentException();
        }

        // A caret at or after pos moves right: length 5, caret 2, inserting "ab" at 2 leaves caret
        // 4.
        if (pos <= cursor) {
            cursor += insertLength;
        }

        return decoder.countValid(chars, length, pos, cursor);
    }

    /**
     * Same steps as insertText for a slice of array; the capacity check runs before the bounds
     * check of offset and charCount.
     */
    public int insertChars(char[] array, int offset, int charCount, int pos) {
        if (pos < 0) {
            pos = 0;
        } else if (pos > length) {
            pos = length;
        }

        if (length + charCount > chars.length) {
            throw new IllegalArgumentException();
        }

        if (offset < 0 || charCount < 0 || offset + charCount > array.length) {
            throw new ArrayIndexOutOfBoundsException();
        }

        System.arraycopy(chars, pos, chars, pos + charCount, length - pos);
        System.arraycopy(array, offset, chars, pos, charCount);
        length += charCount;

        if (!decoder.accepts(chars, pos, charCount)) {
            length -= charCount;
            System.arraycopy(chars, pos + charCount, chars, pos, length - pos);
            throw new IllegalArgumentException();
        }

        if (pos <= cursor) {
            cursor += charCount;
        }

        return decoder.countValid(chars, length, pos, cursor);
    }

    /**
     * A null array clears the text but keeps the capacity. Otherwise the slice is checked before
     * it is copied, so a rejected slice leaves the buffer untouched, and the caret goes to the
     * end.
     */
    public int setChars(char[] array, int offset, int count) {
        if (array == null) {
            length = 0;
            cursor = 0;
            return decoder.countValid(chars, 0, 0, 0);
        } else {
            if (offset < 0 || count < 0 || offset + count > array.length) {
                throw new ArrayIndexOutOfBoundsException();
            }

            if (count > chars.length) {
                throw new IllegalArgumentException();
            }

            if (!decoder.accepts(array, offset, count)) {
                throw new IllegalArgumentException();
            }

            System.arraycopy(array, offset, chars, 0, count);
            length = count;
            cursor = length;
            return decoder.countValid(chars, length, 0, cursor);
        }
    }

    /**
     * An unchanged mode returns 0 and keeps the filter. The old filter's pendingCode and
     * resultSize are read before it is replaced; if pendingCode is not -1 the result is resultSize
     * minus what the new filter's process gives for that code, otherwise 0.
     */
    public int setMode(int newMode) {
        if (newMode == mode) {
            return 0;
        }

        mode = newMode;

        InputFilter oldDecoder = decoder;
        int oldLength = oldDecoder.pendingCode;
        int oldValue = oldDecoder.resultSize;

        decoder = InputFilter.create(newMode);
        // Unlike the constructor, text the new filter rejects is cleared instead of throwing.
        if (!decoder.accepts(chars, 0, length)) {
            cursor = 0;
            length = 0;
        }

        return oldLength != -1 ? oldValue - decoder.process(oldLength, chars, length, cursor) : 0;
    }

    /**
     * Only TextField panels are updated. Example: length 4, caret 2 gives setScrollPercent(50, 100
     * / 5 = 20); empty text gives (0, 100).
     */
    public void reportProgress(ScrollPanel panel) {
        if (panel instanceof TextField) {
            if (length == 0) {
                panel.setScrollPercent(0, 100);
            } else {
                int progress = cursor * 100 / length;
                panel.setScrollPercent(progress, 100 / (length + 1));
            }
        }
    }

    /**
     * The parameter shadows the field; this.length is the text. decoder.clampLength picks the real
     * size, and a new array is made only when it differs from the current one.
     */
    public int ensureCapacity(int length) {
        if (length <= 0) {
            throw new IllegalArgumentException();
        }

        int newLength = decoder.clampLength(length, chars);
        if (newLength != chars.length) {
            char[] newChars = new char[newLength];

            // Shrinking truncates text and caret: length 10, caret 8, new size 6 gives length 6
            // and caret 6.
            if (newLength < this.length) {
                this.length = newLength;
                if (cursor > newLength) {
                    cursor = newLength;
                }
            }

            System.arraycopy(chars, 0, newChars, 0, this.length);
            chars = newChars;
        }

        return decoder.countValid(chars, this.length, 0, cursor);
    }

    /**
     * null clears the text but keeps the array; a text longer than the capacity throws before
     * anything changes.
     */
    public int setText(String text) {
        if (text == null) {
            length = 0;
            cursor = 0; // This sets cursor to 0 when text is null
        } else {
            int textLength = text.length();
            if (textLength > chars.length) {
                throw new IllegalArgumentException();
            }

            // The text is checked before it is copied, so a rejected text leaves the buffer as it
            // was.
            if (!decoder.accepts(text.toCharArray(), 0, textLength)) {
                throw new IllegalArgumentException();
            }
            text.getChars(0, textLength, chars, 0);

            length = textLength;
            cursor = textLength; // This sets cursor to the end of the text
        }

        return decoder.countValid(chars, length, 0, cursor);
    }

    public int lengthOf(int lengt) {
        // Forwards lengt together with the current buffer, length and caret.
        return decoder.process(lengt, chars, length, cursor);
    }

    public int applyEdit(int someInt, int minX, int maxX) {
        // Only codes 1, 2, 5 and 6 on non-empty text move the caret, through decoder.adjustCaret;
        // any other code, or a caret that did not move, returns -1.
        if (length != 0 && (someInt == 1 || someInt == 6 || someInt == 2 || someInt == 5)) {
            int oldCursor = cursor;

            cursor = decoder.adjustCaret(someInt, oldCursor, chars, length);

            if (cursor == oldCursor) {
                return -1;
            } else {
            	// The filter's caretPos and fontHeight give the caret's span. Inside minX..maxX
            	// the result is 0, else the larger overshoot. Example: minX 0, maxX 100, caretPos
            	// 95, fontHeight 10 gives max(105 - 100, 0 - 95) = 5.
            	int caretPos = decoder.caretPos;
                caretPos += decoder.fontHeight;

                return (minX > decoder.caretPos || maxX < caretPos) ? 
                    Math.max(caretPos - maxX, minX - decoder.caretPos) : 0;
            }
        } else {
            return -1;
        }
    }

    static {
        // Runs once when EditableText is initialized; all eight backend methods read or write the
        // buffer's text or lines field directly.
        StorageFacade.setBackend(new StorageBackend() {
            @Override
            public String getTextFieldText(TextField textfield) {
                return textfield.buffer.text;
            }

            @Override
            public String[] getEditFieldLines(EditField editfield) {
                return editfield.buffer.lines;
            }

            @Override
            public void setTextFieldLines(TextField textfield, String[] array) {
                textfield.buffer.lines = array;
            }

            @Override
            public void setEditFieldText(EditField editfield, String string) {
            	editfield.buffer.text = string;
            }

            @Override
            public String getEditFieldText(EditField editfield) {
                return editfield.buffer.text;
            }

            @Override
            public String[] getTextFieldLines(TextField textfield) {
                return textfield.buffer.lines;
            }

            @Override
            public void setTextFieldText(TextField textfield, String string) {
            	textfield.buffer.text = string;
            }

            @Override
            public void setEditFieldLines(EditField editfield, String[] array) {
            	editfield.buffer.lines = array;
            }
        });
    }
}
