/*
 * Lays out a list of children as lines wrapped to a set width and draws the lines that fall in the
 * visible area. Each child has a text slot and an image slot. wrapText walks all slots in order
 * and records each line start as a (slot, offset) pair, where the offset is a character index for
 * text or a pixel row for an image. Inserting, removing, replacing or refreshing a child calls
 * relayout, which rewraps and returns the height change. Nothing is laid out until setWidth gets a
 * positive width, and the height is clamped to the optional minimum and maximum.
 */
package unnamed;

class WrappedTextView implements Renderable
{
	public WrappedTextView(FontHolder font)
	{
		// -1 marks width, minHeight and maxHeight as unset. relayout returns 0 until setWidth
		// gives a positive width.
		this.width = -1;
		this.minHeight = -1;
		this.maxHeight = -1;
		this.owner = font;
		this.lineHeight = font.getHeight();
		// Room for four children at first; insertChildAfter grows the array four at a time.
		this.children = new Widget3[CAPACITY_STEP];
	}

	// Stores a break as child slot and char offset, returns the next free position
	private int appendLineBreak(short childIdx, short charIdx, int arrayPos)
	{
		if (arrayPos + 1 < this.lineBreaks.length)
		{
			short[] newArr = new short[this.lineBreaks.length + CAPACITY_STEP];
			System.arraycopy(this.lineBreaks, 0, newArr, 0, this.lineBreaks.length);
			this.lineBreaks = newArr;
		}

		// Pair n marks where line n ends and line n+1 begins; wrapText closes with a sentinel pair
		// after the last slot.
		this.lineBreaks[arrayPos] = childIdx;
		this.lineBreaks[arrayPos + 1] = charIdx;
		return arrayPos + 2;
	}

	/**
	 * Returns 0 while the width is unset or zero. Otherwise wrapText reruns from the first slot,
	 * whichever child changed, and the result is the change in contentHeight: 36 before and 48
	 * after gives 12.
	 */
	private int relayout(int startChild)
	{
		if (this.width <= 0)
			return 0;

		int prevHeight = this.contentHeight;
		boolean fullRebuild = startChild == 0 || this.lineCount == 0;

		if (!fullRebuild)
		{
			for (int i = 0; i < this.lineCount; i++)
			{
				int breakStart;
				int nextIdx = i + 1;
				if (nextIdx < this.lineCount)
					breakStart = this.lineBreaks[nextIdx];
				else
					breakStart = this.childCount;

				if (startChild > breakStart && i > 0)
					i--;

				if (startChild >= breakStart)
					break;
			}

			fullRebuild = true;
		}

		if (fullRebuild)
			this.wrapText(this.width);

		return this.contentHeight - prevHeight;
	}

	/**
	 * Rebuilds lineBreaks, lineCount and contentHeight from scratch for the given width.
	 */
	private void wrapText(int wrapWidth)
	{
		if (this.childCount == 0 || wrapWidth <= 0)
		{
			// With no children or no width there are no lines; the height falls back to maxHeight
			// when that is positive, otherwise 0.
			this.contentHeight = this.maxHeight > 0 ? this.maxHeight : 0;
			this.lineBreaks[1] = 0;
			this.lineBreaks[0] = 0;
			this.lineCount = 0;
		}
		else
		{
			this.lineCount = 0;
			int pos = 0;
			// Cumulative text width of the current line
			int usedLine = 0;

			// Even idx is the text of child idx/2 and odd idx is its image, so 3 children give
			// slots 0 to 5.
			for (int idx = 0; idx < this.childCount << 1; idx++)
			{
				Widget3 currentWidgetElement = this.children[idx >> 1];
				Object content;
				if (idx % 2 == 0)
				{
					// Non-empty text starts a new line whenever the current line already has
					// content, so each child's text begins at the left edge.
					if (((content = currentWidgetElement.getText()) != null)
							&& (!content.equals(""))
							&& (usedLine != 0))
					{
						pos = this.appendLineBreak((short) idx, (short) 0, pos);
						this.lineCount++;
						usedLine = 0;
					}
				}
				else
				{
					if (currentWidgetElement instanceof ImageWidget)
					{
						content = ((ImageWidget) currentWidgetElement).getContent();
					}
					else if (currentWidgetElement instanceof ImageLabel)
					{
						content = ((ImageLabel) currentWidgetElement).getImage();
					}
					else
					{
						content = null;
					}
				}

				if (content != null)
				{
					if (content instanceof Image)
					{
						Image image = (Image) content;
						int imgWidth = image.getWidth();
						int imgHeight = image.getHeight();
						int imgFlags = ((ImageLabel) currentWidgetElement).getFlags();
						boolean leftAlign = false;
						// An image goes on its own line when flag 0x100 is set or it would
						// overflow the line; flag 0x200 ends the line after it unless it is the
						// last slot.
						if (((imgFlags & 0x100) != 0) || (usedLine + imgWidth > wrapWidth))
							leftAlign = true;

						boolean rightAlign = false;
						if (((imgFlags & 0x200) != 0) && (idx < this.childCount * 2 - 1))
							rightAlign = true;

						// Only an inline image adds its width to the current line.
						if (!(leftAlign) && (!rightAlign))
							usedLine += imgWidth;

						int yStart;
						// Aligned images and images taller than a line get one break per further
						// line of height, stored with the pixel row as offset. A left-aligned
						// image after other content starts at row 0, that is, on a new line.
						// Example: lineHeight 12 and an inline image of height 30 give breaks at
						// rows 12 and 24, so the image spans 3 lines.
						if (leftAlign || rightAlign || (imgHeight > this.lineHeight))
						{
							if ((!leftAlign || usedLine != 0))
								if (leftAlign)
									yStart = 0;
								else yStart = this.lineHeight;
							else yStart = this.lineHeight;

							for (; yStart < imgHeight; yStart += this.lineHeight)
							{
								pos = this.appendLineBreak((short) idx, (short) yStart, pos);
								this.lineCount++;
							}

							// A right-aligned image closes its line with a break at the next slot;
							// a left-aligned one leaves its width on the new line.
							if (rightAlign)
							{
								pos = this.appendLineBreak((short) (idx + 1), (short) 0, pos);
								this.lineCount++;
								usedLine = 0;
							}
							else if (leftAlign)
									usedLine = imgWidth;
						}
					}
					else if (content instanceof String)
					{
						String str = (String) content;
						// Width of the current word
						int usedWords = 0;
						int pendingWordEnd = -1;
						for (int len = str.length(), charIdx = 0; charIdx < len; charIdx++)
						{
							char sym = str.charAt(charIdx);
							int width = this.owner.charWidth(sym);
							// A newline ends the line right after itself, or at the next slot when
							// it is the string's last character.
							if (sym == '\n')
							{
								pos = charIdx == len - 1 ? this.appendLineBreak((short) (idx + 1), (short) 0, pos) : this.appendLineBreak((short) idx, (short) (charIdx + 1), pos);

								this.lineCount++;
								usedLine = usedWords = 0;
								pendingWordEnd = -1;
							}
							else
							{
								// A space records where the current word can be broken and resets
								// the word width.
								if (sym == ' ')
								{
									pendingWordEnd = charIdx;
									usedWords = 0;
								}
								else usedWords += width;

								usedLine += width;
								// On overflow, a word wider than the whole line is cut right
								// before this character; otherwise the line breaks after the last
								// space and the word so far moves down. With no space yet in this
								// string, pendingWordEnd is -1 and the break lands at offset 0.
								// Example: width 50, 10-pixel characters, "abc defg": at 'e' the
								// line is 60 and the word 20, so the break is at offset 4 and the
								// new line starts at 20.
								if (usedLine > wrapWidth)
								{
									if (usedWords > wrapWidth)
									{
										pos = this.appendLineBreak((short) idx, (short) charIdx, pos);
										usedLine = width;
										usedWords = usedLine;
										pendingWordEnd = -1;
										this.lineCount++;
										continue;
									}

									pos = this.appendLineBreak((short) idx, (short) (pendingWordEnd + 1), pos);
									// A break right at the space does not carry its width into the new line
									usedLine = charIdx == pendingWordEnd ? 0 : usedWords;
									usedWords = usedLine;
									this.lineCount++;
									pendingWordEnd = -1;
								}
							}

						}
					}
				}
			}

			// The sentinel is written without advancing pos, and the increment then counts the
			// final line: 2 breaks give 3 lines, 36 pixels at lineHeight 12, before the min/max
			// clamp.
			this.appendLineBreak((short) (this.childCount * 2), (short) 0, pos);
			this.contentHeight = ++this.lineCount * this.lineHeight;
			if ((this.minHeight != -1) && (this.contentHeight < this.minHeight))
				this.contentHeight = this.minHeight;

			if ((this.maxHeight != -1) && (this.contentHeight > this.maxHeight))
				this.contentHeight = this.maxHeight;
		}
	}

	/**
	 * Paints from the first line that reaches the visible region down to the bottom of that region
	 * or of the content, whichever comes first.
	 */
	@Override
	public void draw(Painter g, boolean focused, boolean hover)
	{
		if (this.lineCount > 0)
		{
			int ly = g.getClipX();
			if (ly <= this.contentHeight)
			{
				// Bottom of the visible area, limited to the content
				int layoutHeight = ly + g.getClipHeight();
				if (layoutHeight > this.contentHeight)
					layoutHeight = this.contentHeight;

				int lineIdx = 0;
				if (ly < 0)
				{
					ly = 0;
				}
				else if (ly > 0)
				{
					lineIdx = ly / this.lineHeight;
					// If clipping region starts below the last line
					if (lineIdx >= this.lineCount)
						return;

					ly = lineIdx * this.lineHeight;
					if (ly > layoutHeight)
						return;
				}

				if (focused)
				{
					// hover swaps the two colors: a background of 0 with configC text, or a
					// configC background with text in 0.
					g.setColor(hover ? 0 : ScreenManager.configC);
					g.drawOval(0, ly, this.width, layoutHeight);
				}

				g.setTextStyle(this.owner);
				g.setColor(hover ? ScreenManager.configC : 0);
				// Child slot and char offset where the first visible line starts
				int lastLineChildIdx = 0;
				int lastLineCharPos = 0;
				// Position of the following break in the break array
				int nextLineIdx = 0;

				if (lineIdx > 0)
				{
					int lastLineIdx = lineIdx - 1 << 1;
					nextLineIdx = lastLineIdx + 2;
					lastLineChildIdx = this.lineBreaks[lastLineIdx];
					lastLineCharPos = this.lineBreaks[lastLineIdx + 1];
				}

				// If the first visible line continues an image, start at the line the image begins on
				Widget3 lastLineFirstChild = this.children[lastLineChildIdx >> 1];
				if ((lastLineFirstChild instanceof ImageLabel) && (lastLineChildIdx != 0) && (lastLineChildIdx % 2 != 0))
				{
					ly -= lastLineCharPos;
					int lastLinesRendered = lineIdx - lastLineCharPos / this.lineHeight;
					if (lastLinesRendered == 0)
					{
						nextLineIdx = 0;
						lastLineChildIdx = 0;
						lastLineCharPos = 0;
					}
					else
					{
						int lastLineIdx = lastLinesRendered - 1 << 1;
						nextLineIdx = lastLineIdx + 2;
						lastLineChildIdx = this.lineBreaks[lastLineIdx];
						lastLineCharPos = this.lineBreaks[lastLineIdx + 1];
					}
				}

				// Y of the current line
				int lineY = ly - this.lineHeight;
				// Offset within the current child
				int charPos = lastLineCharPos;
				// Child slot and char offset where the current line ends
				int nextLineChildIdx = lastLineChildIdx;
				int nextLineCharPos = lastLineCharPos;
				// X offset the text line starts at
				int xOffset = 0;
				// i, charPos and the next break all begin at the first line's start, so the first
				// pass matches that break and adds one lineHeight; that is why lineY begins one
				// line above ly.
				int i = lastLineChildIdx;
				while (i < this.childCount << 1)
				{
					// Move on to the next child once the line goes beyond the current one
					if (i < nextLineChildIdx)
					{
						// When the break lies in a later slot, the current slot is used up, so the
						// loop steps on and reads the next slot from its start.
						i++;
						if (i >= this.childCount << 1)
							break;

						charPos = 0;
					}

					// Start the next line once the current break is reached
					if ((i == nextLineChildIdx) && (charPos == nextLineCharPos))
					{
						// If the bottom of the clipping region has been exceeded
						if ((lineY > layoutHeight) || (nextLineIdx > this.lineCount * 2))
							break;

						lineY += this.lineHeight;
						nextLineChildIdx = this.lineBreaks[nextLineIdx];
						nextLineCharPos = this.lineBreaks[nextLineIdx + 1];
						nextLineIdx += 2;
						xOffset = 0;
					}

					Widget3 el = this.children[i >> 1];
					Object renderable;
					if (i % 2 == 0)
					{
						renderable = el.getText();
					}
					else if (el instanceof ImageWidget)
					{
						renderable = ((ImageWidget) el).getContent();
					}
					else if (el instanceof ImageLabel)
					{
						renderable = ((ImageLabel) el).getImage();
					}
					else renderable = null;

					if (renderable != null)
					{
						if (renderable instanceof Image)
						{
							Image image = (Image) renderable;
							int imgWidth = image.getWidth();
							int imgHeight = image.getHeight();
							int imgFlags = ((ImageLabel) el).getFlags();
							// Lines the rest of the image still covers
							int imgLines = (imgHeight - charPos + this.lineHeight - 1) / this.lineHeight;
							if (((imgFlags & 0x100) != 0) && ((imgFlags & 0x200) != 0))
							{
								// Only when both flags are set do the low two bits pick placement:
								// 3 centers and 2 right-aligns. Width 100, xOffset 0 and an image
								// of 40 give padding 30 or 60; other values keep xOffset.
								int alignFlags = imgFlags & 3;
								int padding;
								if (alignFlags == 3)
								{
									padding = Math.max(0, (this.width - xOffset - imgWidth) / 2);
									xOffset += padding;
								}
								else if (alignFlags == 2)
								{
									padding = Math.max(0, this.width - xOffset - imgWidth);
									xOffset += padding;
								}
							}

							// Center the image vertically within the lines it spans
							int ya = lineY - charPos + (((imgHeight + this.lineHeight - 1) / this.lineHeight) * this.lineHeight - imgHeight) / 2;
							g.drawTexture(image, xOffset, ya, 20);
							// Skip the breaks of the lines the image covers
							if (imgLines > 1)
							{
								// With imgLines 3 this skips one pair, leaves lineY on the image's
								// last line, 24 pixels lower, and takes the following pair as the
								// next break.
								int skipIdx = nextLineIdx + (imgLines - 2) * 2;
								imgLines--;
								lineY += imgLines * this.lineHeight;
								nextLineChildIdx = this.lineBreaks[skipIdx];
								nextLineIdx = skipIdx + 2;
								nextLineCharPos = this.lineBreaks[skipIdx + 1];
							}

							xOffset += image.getWidth();
							charPos = 0;
						}
						else
						{
							String text = (String) renderable;
							// Draws up to the next break when it lies in this slot, otherwise to
							// the end of the string.
							int charCount = nextLineIdx < this.lineCount * 2 && (i == nextLineChildIdx) ? (nextLineCharPos - charPos) : (text.length() - charPos);
							// A run that begins with a newline draws nothing but still advances
							// charPos.
							if ((charCount > 0) && (text.charAt(charPos) != '\n'))
							{
								int breakLen = charCount;
								// Leave out trailing line breaks
								int beginPos = charPos + charCount - 1;
								while (beginPos >= charPos && (text.charAt(beginPos) == '\n' || text.charAt(beginPos) == '\r'))
								{
									beginPos--;
									breakLen--;
								}

								if (breakLen > 0)
								{
									g.drawTextRange(text, charPos, breakLen, xOffset, lineY, 20);
									xOffset += this.owner.substringWidth(text, charPos, breakLen);
								}
							}

							charPos += charCount;
						}
					}
				}

			}
		}
	}

	@Override
	public void setMaxHeight(int height)
	{
		if (height < 0)
			height = 0;

		this.maxHeight = height;
		// Lowers contentHeight at once without rewrapping; later wraps apply the same cap.
		if (this.contentHeight > height)
			this.contentHeight = height;

	}

	@Override
	public int setWidth(int newWidth)
	{
		// An unchanged or negative width is ignored, and the current height is still returned.
		// Width 0 drops all lines, so the height becomes minHeight if set, else 0.
		if ((this.width != newWidth) && (newWidth >= 0))
		{
			this.width = newWidth;
			if (newWidth == 0)
			{
				this.lineCount = 0;
			}
			else if (newWidth > 0)
			{
				this.wrapText(newWidth);
			}

			// Recomputed here as well, so the zero-width case gets the same min/max clamping.
			this.contentHeight = this.lineCount * this.lineHeight;
			if ((this.minHeight != -1) && (this.contentHeight < this.minHeight))
				this.contentHeight = this.minHeight;

			if ((this.maxHeight != -1) && (this.contentHeight > this.maxHeight))
				this.contentHeight = this.maxHeight;
		}

		return this.contentHeight;
	}

	@Override
	public int getLineHeight()
	{
		return this.lineHeight;
	}


	public int removeChild(Widget3 child)
	{
		// Slot 0 of the child's own children array holds its owning view; it is cleared here and
		// set by insertChildAfter and replaceChild.
		child.children[0] = null;
		int index = this.indexOfChild(child);
		// Copy all elements after index by one
		if ((this.childCount > 1) && (index != this.childCount - 1))
			System.arraycopy(this.children, index + 1, this.children, index, this.childCount - index - 1);

		--this.childCount;
		// Clear the slot freed at the end
		this.children[this.childCount] = null;
		return this.relayout(index);
	}

	/**
	 * Compares by identity; returns -1 when the child is absent.
	 */
	public int indexOfChild(Widget3 child)
	{
		for (int i = 0; i < this.childCount; ++i)
			if (this.children[i] == child)
				return i;

		return -1;
	}

	@Override
	public int getHeight()
	{
		return this.contentHeight;
	}

	@Override
	public int getWidth()
	{
		return this.width;
	}


	public int getChildCount()
	{
		return this.childCount;
	}


	public int insertChildAfter(Widget3 container, Widget3 child)
	{
		// A null container appends the child at the end
		int pos = container == null ? this.childCount : this.indexOfChild(container);
		// The new child takes the container's index, so the container and everything after it move
		// one place later. When the array is full it grows by four, and the two copies leave the
		// gap at pos directly.
		if (this.childCount == this.children.length)
		{
			Widget3[] grown = new Widget3[this.children.length + CAPACITY_STEP];
			System.arraycopy(this.children, 0, grown, 0, pos);
			System.arraycopy(this.children, pos, grown, pos + 1, this.childCount - pos);
			this.children = grown;
		}
		else
		{
			System.arraycopy(this.children, pos, this.children, pos + 1, this.childCount - pos);
		}

		child.children[0] = this;
		this.children[pos] = child;
		this.childCount++;
		return this.relayout(pos);
	}

	public int refreshChild(Widget3 child)
	{
		// For a child whose content changed in place; the wrap is redone and the height change
		// returned.
		return this.relayout(this.indexOfChild(child));
	}

	public int replaceChild(Widget3 oldChild, Widget3 newChild)
	{
		// Swaps at the same index, so childCount is unchanged.
		int pos = this.indexOfChild(oldChild);
		newChild.children[0] = this;
		this.children[pos] = newChild;
		return this.relayout(pos);
	}

	public void setMinHeight(int height)
	{
		if (height < 0)
			height = 0;

		this.minHeight = height;
		// Raises contentHeight at once without rewrapping.
		if (this.contentHeight < height)
			this.contentHeight = height;

	}

	// Two entries per line break: child slot and char offset
	private short[] lineBreaks = {0, 0};
	// Number of lines
	private int lineCount;
	private int minHeight;
	private int maxHeight;
	/**
	 * -1 until setWidth; lines are wrapped to this width.
	 */
	private int width;
	/**
	 * Laid-out height after min/max clamping; returned by getHeight and setWidth.
	 */
	private int contentHeight;
	// Line height of the font
	private int lineHeight;
	/**
	 * Font used for character widths and for drawing.
	 */
	private FontHolder owner;
	/**
	 * Number of children in use; children.length may be larger.
	 */
	private int childCount;
	// Each child has two slots: its text at even and its image at odd slot indices
	private Widget3[] children;
	/**
	 * Growth step for both the children array and lineBreaks.
	 */
	private static final int CAPACITY_STEP = 4;
}
