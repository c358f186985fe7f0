/*
 * A text-entry control on a scroll panel that keeps its characters, caret and capacity in an
 * EditableText buffer. Each public edit takes the shared screen lock, changes the buffer and
 * passes the buffer's result to onScroll. Key and character events arrive under that lock and
 * become edits through the inner adapter, which also gives the shared platform input handler its
 * view of this field. The adapter is registered with the handler when the field gets a parent and
 * removed when it loses it.
 */
package unnamed;

public class TextField extends ScrollPanel {
	public TextInputDialog host;
	/**
	 * One handler shared by every text field, so attach and detach calls from different fields act
	 * on the same object.
	 */
	static Platform inputHandler = Platform.getInstance();
	EditableText buffer;
	private boolean active = true;

	/**
	 * Reused for every typed character, so passing a one-element array needs no allocation.
	 */
	private final char[] singleChar = new char[1]; // Буфер для typeChar
	TextFieldAdapter callbacks = new TextFieldAdapter();

	public void setText(String s) {
		synchronized (ScreenManager.STATE_LOCK) {
			onScroll(null, 0, 0, buffer.setText(s));
		}
	}

	public void insertChars(char[] s, int offset, int len, int index) {
		synchronized (ScreenManager.STATE_LOCK) {
			onScroll(null, 0, 0, buffer.insertChars(s, offset, len, index));
		}
	}

	public void insertString(String s, int index) {
		synchronized (ScreenManager.STATE_LOCK) {
			onScroll(null, 0, 0, buffer.insertText(s, index));
		}
	}

	public void replaceChars(char[] chars, int offset, int length) {
		synchronized (ScreenManager.STATE_LOCK) {
			onScroll(null, 0, 0, buffer.setChars(chars, offset, length));
		}
	}

	public TextField(String label, String content, int maxLen, int startCursor) {
		super(label);
		synchronized (ScreenManager.STATE_LOCK) {
			// The buffer is built under the screen lock, before the field can be drawn or edited.
			initBuffer(startCursor, maxLen, content);
			bordered = true;
		}
	}

	@Override
	public void setParent(ScreenManager newParent) {
		super.setParent(newParent);
		// Attaching to a screen registers the adapter with the shared input handler.
		inputHandler.registerListener(callbacks);
	}

	@Override
	public void clearParent(ScreenManager oldParent) {
		super.clearParent(oldParent);
		inputHandler.release();
		// Detaching releases the handler and then unregisters this field's adapter from it.
		inputHandler.removeListener(callbacks);
	}

	public void typeChar(char ch) {
		int cursor = getCaretPosition();
		// Backspace and DEL remove the character before the caret: with the caret at 5,
		// replaceRange(null, 0, 1, 4, 5) calls setSelection(4, 1), which passes 4 and 1 to
		// buffer.delete.
		if (ch == '\b' || ch == 127) { // Обработка backspace
			if (cursor > 0) {
				callbacks.replaceRange(null, 0, 1, cursor - 1, cursor);
				repaintContent();
			}
		} else if (buffer.length < buffer.chars.length) {
			singleChar[0] = ch;
			try {
				callbacks.insertBuffered(singleChar, 0, 1, cursor);
				repaintContent();
			} catch (IllegalArgumentException ignored) {
				// Игнорируем символы, вызывающие исключения
			}
		}
	}

	@Override
	public void handleKey(int keyCode) {
		// Action 2 on a field whose decoder is a DigitLayout opens a TextPrompt with the current
		// text; other keys reach the panel's own handling unless the input handler reports a flag
		// for them.
		int action = ScreenManager.readIntC(keyCode);
		
		if (action == 2) {
			if (buffer.decoder instanceof DigitLayout) {
				TextPrompt.open(getText());
			}
		} else if (!inputHandler.hasFlag(keyCode)) {
			super.handleKey(keyCode);
		}
	}

	@Override
	public int getRowHeight(int childIndex, int width) {
		// Row height is whatever the decoder needs for the given width plus 8 pixels.
		return buffer.decoder.bufferSize(width) + 8;
	}

	@Override
	public int computeContentHeight(int count, int maxCursor) {
		return buffer.lengthOf(count);
	}

	@Override
	public int computeScrollStep(int direction, int currentCursor, int defaultCursor) {
		return buffer.applyEdit(direction, currentCursor, defaultCursor);
	}

	@Override
	public void drawContent(Painter g) {
		g.setColor(ScreenManager.configC);
		g.drawOval(g.getClipLeft(), g.getClipX(), g.getClipWidth(), g.getClipHeight());
		EditableText buf = buffer;
		// Draws only the first length characters, passing the active flag and caret position to
		// the decoder.
		buf.decoder.render(g, buf.chars, buf.length, active, buf.cursor, false);
	}

	@Override
	public int getScrollTop(int scroll, int height) {
		InputFilter decoder = buffer.decoder;
		int cursorY = decoder.caretPos;
		int bottom = cursorY + decoder.fontHeight;
		// Scrolls the smallest amount that brings the caret line fully into view. Example: scroll
		// 0, height 50, caret 60 and font 12 give bottom 72, so the shift is 72 - 0 - 50 = 22.
		if (scroll > cursorY) scroll = cursorY;
		else if (scroll + height < bottom) scroll += bottom - scroll - height;
		return scroll;
	}

	@Override
	public int adjustScroll(int scroll, int height, int count) {
		// The panel's adjustment runs first, then the result is moved again to keep the caret line
		// visible.
		scroll = super.adjustScroll(scroll, height, count);
		return getScrollTop(scroll, height);
	}

	public void moveCaret(int mode) {
		synchronized (ScreenManager.STATE_LOCK) {
			// The value passed to onScroll is the sum of setMode's result and ensureCapacity
			// called with the current capacity.
			onScroll(null, 0, 0, buffer.setMode(mode) + buffer.ensureCapacity(buffer.chars.length));
		}
	}

	public int getCaretPosition() {
		synchronized (ScreenManager.STATE_LOCK) {
			return buffer.cursor;
		}
	}

	public int getDisplayOffset() {
		synchronized (ScreenManager.STATE_LOCK) {
			return buffer.mode;
		}
	}

	public int setMaxLength(int maxSize) {
		synchronized (ScreenManager.STATE_LOCK) {
			onScroll(null, 0, 0, buffer.ensureCapacity(maxSize));
			// Returns the capacity the buffer has after ensureCapacity, not the requested size.
			return buffer.chars.length;
		}
	}

	public int getCapacity() {
		synchronized (ScreenManager.STATE_LOCK) {
			return buffer.chars.length;
		}
	}

	public String getText() {
		synchronized (ScreenManager.STATE_LOCK) {
			// Only the first length characters are text; the rest of the array is spare capacity.
			return new String(buffer.chars, 0, buffer.length);
		}
	}

	public int size() {
		synchronized (ScreenManager.STATE_LOCK) {
			return buffer.length;
		}
	}

	public void setSelection(int startIndex, int endIndex) {
		synchronized (ScreenManager.STATE_LOCK) {
			onScroll(null, 0, 0, buffer.delete(startIndex, endIndex));
		}
	}

	public int readChars(char[] dest) {
		synchronized (ScreenManager.STATE_LOCK) {
			return buffer.copyTo(dest);
		}
	}

	public void initBuffer(int startCursor, int maxLen, String text) {
		buffer = new EditableText(startCursor, maxLen, text);
	}

	public class TextFieldAdapter implements ScriptHost {
		@Override
		public ScreenManager getScreen() {
			return TextField.this.parent;
		}

		@Override
		public void replaceRange(char[] newText, int textOffset, int textLength, int start, int end) {
			// Deletes first, then inserts at the same start, so a replacement lands where the old
			// text began.
			TextField.this.setSelection(start, end - start);
			if (newText != null) TextField.this.insertChars(newText, textOffset, textLength, start);
		}

		@Override
		public void applyStyles(int[] bounds) {
			TextField.this.getBounds(bounds);
		}

		@Override
		public void insertBuffered(char[] text, int offset, int length, int insertPos) {
			TextField.this.insertChars(text, offset, length, insertPos);
		}

		@Override
		public String getTextString() {
			return TextField.this.getTitleText();
		}

		@Override
		public int getCapacity() {
			return TextField.this.getCapacity();
		}

		@Override
		public int getCaret() {
			return TextField.this.getCaretPosition();
		}

		@Override
		public Object getComponent() {
			return TextField.this.getComponent();
		}

		@Override
		public void setFocusIndex(int index) {
			TextField.this.parent.onMode(index);
		}

		@Override
		public int getSize() {
			return TextField.this.size();
		}

		@Override
		public int readChars(char[] dest) {
			return TextField.this.readChars(dest);
		}

		@Override
		public int getDisplayOffset() {
			return TextField.this.getDisplayOffset();
		}

		@Override
		public FontHolder getFont() {
			return ScrollPanel.fontMetrics;
		}

		@Override
		public void setCaretRaw(int value) {
			// Writes the caret directly, without the screen lock or an onScroll call.
			TextField.this.buffer.cursor = value;
		}

		@Override
		public void refresh() {
			TextField.this.repaintContent();
		}

		@Override
		public void refreshAndRepaint() {
			TextField.this.repaintContent();
			// The parent's size refresh runs only while the field is attached.
			if (TextField.this.isAttached()) TextField.this.parent.refreshSize();
		}

		@Override
		public void replaceChars(char[] chars, int offset, int length) {
			TextField.this.replaceChars(chars, offset, length);
		}

		@Override
		public void setActiveFlag(boolean active) {
			// Repaints only when the flag actually changes.
			if (TextField.this.active != active) {
				TextField.this.active = active;
				TextField.this.repaintContent();
			}
		}
	}

	public Object getComponent() {
		return this;
	}

	@Override
	public void onChar(char ch) {
		synchronized (ScreenManager.STATE_LOCK) {
			// Event handlers take the lock as well; getCaretPosition inside typeChar takes it
			// again, which Java's reentrant monitors allow.
			typeChar(ch);
		}
	}

	@Override
	public void onKeyDown(int keyCode) {
		synchronized (ScreenManager.STATE_LOCK) {
			handleKey(keyCode);
		}
	}

	@Override
	public void onKeyUp(int keyCode) {
		synchronized (ScreenManager.STATE_LOCK) {
			inputHandler.hasState(keyCode);
		}
	}
}
