package unnamed;

import java.util.Vector;

/**
 * Sorted, grouped list. Entries whose styleA is -1 are category separators, and the others are
 * items ordered by styleA within each styleC group.
 */
public final class ScrollableListPanel extends Screen
{
	public static ScrollableListPanel instance;
	public static String[] categoryNames;
	private static Image rarityIcons = GameScreen.statImage;
	private static Image separatorTile = GameScreen.trsImage;
	private static Image typeIcons = GameScreen.iconImage;
	private int targetScroll2;
	private int scroll;
	private int scrollRemainder;
	private int scrollStep2;
	private int maxScroll;
	public int selectedIndex;
	public Vector entries;
	private int dragStartOffset = 0;
	private boolean dragging = false;

	/**
	 * Allocates a new <code>ScrollableListPanel</code> object.
	 */
	public ScrollableListPanel()
	{
		// Basic initialization.
		super();

		middleButton = new MenuItem(Strings.selectLabel(),
			new UseItemAction(this));
		leftButton  = new MenuItem(Strings.closeLabel(),
			new ScreenCloseAction2(this));
		rightButton = new MenuItem(Strings.backLabel(),
			new ResetAction5(this));
	}

	public static void openMainMenu(ScrollableListPanel panel)
	{
		// Send the request.
		PacketSender
			.getInstance()
			.sendSignalT();

		GameCanvas.showCancelMessage(Strings.waitMessage());
	}

	// Sort the specified vector on item style.
	private static void quickSortEntries(Vector entries, int first, int last)
	{
		// Quicksort on styleC, using the last element as the pivot. It recurses on the left part
		// and loops on the right part, so the recursion follows only one side.
		while (last - first > 0)
		{
			// Use the last element as the base value.
			byte baseValue = ((StyleRecord)
				entries.elementAt(last)).styleC;

			int left = first - 1;
			int right = last;
			while (true)
			{
				int next = left + 1;

				// Found an element that is not smaller than the base value?
				if (((StyleRecord)
					entries.elementAt(next)).styleC >= baseValue)
				{
					// Find an element from the right that is not bigger.
					while (right > 0)
					{
						right--;
						if (((StyleRecord)
							entries.elementAt(right)).styleC <= baseValue)
						{
							break;
						}
					}

					// Did both scans meet?
					if (next >= right)
					{
						// Put the base element in place and sort the
						// smaller elements.
						swapEntries(entries, next, last);
						quickSortEntries(entries, first, left);

						// Sort the bigger elements during the next iteration.
						first = left + 2;
						break;
					}

					swapEntries(entries, next, right);
				}
				left = next;
			}
		}
	}

	// Swap elements in the specified vector.
	private static void swapEntries(Vector entries, int index1, int index2)
	{
		Object temp = entries.elementAt(index2);
		entries.setElementAt(entries.elementAt(index1), index2);
		entries.setElementAt(temp, index1);
	}

	@Override
	public final void updateScroll()
	{
		// Did the scroll target change?
		if (scroll != targetScroll2)
		{
			// Update the scroll offset.
			scrollStep2 = (targetScroll2 - scroll) << 2;
			scroll = scroll + ((scrollRemainder + scrollStep2) >> 4);
			scrollRemainder = (scrollRemainder + scrollStep2) &
				15;
		}
	}

	@Override
	public final void paint(Painter painter)
	{
		Display.drawBackground(painter);

		// Show the background.
		Background.draw(painter);

		for (int x = 0; x <= GameCanvas.screenWidth;
			x += 32)
		{
			painter.drawTexture(
			CharacterSelectScreen.backgroundImage, x,
				GameCanvas.screenHeight - 62, 0);
		}

		// Fill the list area.
		int topTaskbarHeight = (GameCanvas.screenHeight - 15 -
			Screen.lineHeight) + (GameCanvas.screenWidth >= 150 ? 0 : 10);

		painter.fillRect(0, 0, GameCanvas.screenWidth,
			topTaskbarHeight);

		// Scroll beneath the textbar.
		if (GameCanvas.isSmallScreen)
		{
			painter.translate(0, 6);
		}
		painter.translate(0, -scroll);

		// Paint the entries.
		int lineHeight = GameCanvas.isSmallScreen ?
			40 : Screen.lineHeight;

		// Enlarge the selection on small screens.
		int y = 0;
		byte scrollOffset = (byte)(GameCanvas.isSmallScreen ? 10 : 0);

		for (int i = 0; i < entries.size(); i++)
		{
			// Get the entry to paint.
			StyleRecord entry =
				(StyleRecord)entries.elementAt(i);

			// Should we paint a selection background?
			if (i == selectedIndex && entry.styleA != -1)
			{
				painter.setColor(0xffdb49);
				painter.drawOval(1, y + 3 - scrollOffset, GameCanvas.screenWidth - 2, Screen.lineHeight + (scrollOffset << 1));
			}

			// Is this is a separator entry?
			if (entry.styleA == -1)
			{
				// Show a separator tile. On small screens, show separators
				// both above and under the separator text.
				if (GameCanvas.isSmallScreen)
				{
					for (int j = 0; j <= GameCanvas.screenWidth /
						separatorTile.getWidth(); j++)
					{
						// Show a top separator.
						painter.drawTexture(separatorTile, j *
							separatorTile.getWidth(), y - 9 , 0);
					}
					for (int j = 0; j <= GameCanvas.screenWidth /
						separatorTile.getWidth(); j++)
					{
						// Show a bottom separator as well.
						painter.drawTexture(separatorTile, j *
							separatorTile.getWidth(), y + 2 + 11, 0);
					}
				}
				else
				{
					for (int j = 0; j <= GameCanvas.screenWidth /
						separatorTile.getWidth(); j++)
					{
						// Show just one separator on large screens.
						painter.drawTexture(separatorTile, j *
							separatorTile.getWidth(), y + 2, 0);
					}
				}

				// Show this entry's category.
				Fonts.headerFont.draw(painter,
					categoryNames[entry.styleC],
						10, y + 3, 0);

				y += GameCanvas.isSmallScreen ? 43 : lineHeight + 3;
			}
			else
			{
				// Show the entry type icon.
				try
				{
					GameUtil.drawClipped(painter, typeIcons, 0, entry.styleC * 14,
						12, 14, 0, 10, y + 5 + 1, 0);
				}
				catch (Exception exc)
				{
					GameUtil.drawClipped(painter, typeIcons, 0, (0 * 14),
						12, 14, 0, 10, y + 5 + 1, 0);
				}

        String tmp = null;

				// Print the entry label, or a default one.
				if ((tmp =
          entry.label) != null &&
            tmp.length() > 0
              )
				{
					Fonts.labelFont.draw(painter, tmp,
						30, y + 5, 0);
				}
				else
				{
					Fonts.labelFont.draw(painter,
						Strings.entryLabelPrefix() + " " +
						entry.styleA, 30, y + 5, 0);
				}

				// Draw a rarity icon for this item, if applicable.
				if (entry.styleB >= 0 && entry.styleB <= 2)
				{
					GameUtil.drawClipped(painter, rarityIcons, 0,
						entry.styleB * 7, 7, 7, 0,
							GameCanvas.screenWidth - 20, y + 5 + 4, 0);
				}

				y += GameCanvas.isSmallScreen ? 40 : lineHeight;
			}
		}

		// Show the taskbar on top of everything.
		super.paint(painter);
	}

	@Override
	public final void update()
	{
		// Update the background.
		Background.update();

		// Slide the items.
		updateScroll();

		// Disable scrolling beyond the user's margins.
		if (Math.abs(targetScroll2 - scroll) < 15 && scroll < 0)
		{
			targetScroll2 = 0;
		}

		if (Math.abs(targetScroll2 - scroll) < 10 &&
			scroll > maxScroll)
		{
			targetScroll2 = maxScroll;
		}
	}

	@Override
	public final void handleInput()
	{
		// Let the base method handle the buttons first.
		super.handleInput();

		boolean selectionMoved = false;

		// Change the selected entry.
		if (GameCanvas.keyPressedState[8])
		{
			// Row down.
			GameCanvas.keyPressedState[8] = false;
			selectedIndex = selectedIndex + 1;
			if (selectedIndex >= entries.size())
			{
				// Wraps to index 1 because index 0 is always the first separator after setEntries.
				// One skip is enough only while separators are never next to each other.
				selectedIndex = 1;
			}

			// Don't allow selecting an empty row separator.
			if (selectedIndex < entries.size() &&
				((StyleRecord)entries.elementAt(
				selectedIndex)).styleA == -1)
			{
				selectedIndex = selectedIndex + 1;
			}

			// Wrap around the list.
			if (selectedIndex >= entries.size())
			{
				selectedIndex = 1;
			}

			selectionMoved = true;
		}
		else if (GameCanvas.keyPressedState[2])
		{
			// Row up.
			GameCanvas.keyPressedState[2] = false;
			selectedIndex = selectedIndex - 1;
			if (selectedIndex < 0)
			{
				selectedIndex = entries.size() - 1;
			}

			// Don't allow selecting an empty row separator.
			if (selectedIndex >= 0 && selectedIndex < entries.size() &&
				((StyleRecord)entries.elementAt(
				selectedIndex)).styleA == -1)
			{
				selectedIndex = selectedIndex - 1;
			}

			// Wrap around the list.
			if (selectedIndex < 0)
			{
				selectedIndex = entries.size() - 1;
			}

			selectionMoved = true;
		}

		// Are we dragging at the moment?
		if (GameCanvas.pointerPressed)
		{
			// Save the current page position when starting to drag.
			if (!dragging)
			{
				dragStartOffset = scroll;
				dragging = true;
			}

			// Move the page along with the pointer.
			targetScroll2 = dragStartOffset +
				(GameCanvas.pointerPressY - GameCanvas.pointerY);

			// Keep the page within its bounds.
			if (targetScroll2 > maxScroll)
			{
				targetScroll2 = maxScroll;
			}
			if (targetScroll2 < 0)
			{
				targetScroll2 = 0;
			}
		}

		// The height of one entry.
		int lineHeight = GameCanvas.isSmallScreen ?
			40 : Screen.lineHeight;

		if (GameCanvas.pointerDragged)
		{
			dragging = false;

			// Don't change the selection after a drag.
			if (Math.abs(GameCanvas.pointerPressY - GameCanvas.pointerY) <
				10)
			{
				// Walk the rows with the same heights as paint. A tap on a separator
				// selects the first item below it.
				int touchY = GameCanvas.pointerY + scroll - 5 -
					(GameCanvas.isSmallScreen ? 6 : 0);
				int touchedIndex = entries.size();
				int rowY = 0;
				for (int i = 0; i < entries.size(); i++)
				{
					boolean separator =
						((StyleRecord)entries.elementAt(i)).styleA == -1;
					rowY += separator ?
						(GameCanvas.isSmallScreen ? 43 : lineHeight + 3) : lineHeight;
					if (touchY < rowY)
					{
						touchedIndex = separator ? i + 1 : i;
						break;
					}
				}

				// Trigger the middle action when pressing on the currently
				// selected item.
				if (touchedIndex == selectedIndex)
				{
					if (middleButton != null)
					{
						middleButton.action.run();
					}
					else if (leftButton != null)
					{
						leftButton.action.run();
					}
				}
				selectedIndex = touchedIndex;

				// Make sure the selected entry makes sense.
				if (touchedIndex < 0)
				{
					selectedIndex = 0;
				}

				// The selection moved to outer space yet a valid location.
				if (selectedIndex >= entries.size())
				{
					selectedIndex = entries.size() - 1;
				}
			}
		}

		// Change the scroll target when the selection moved with the keys.
		if (selectionMoved)
		{
			targetScroll2 = (lineHeight * selectedIndex) -
				(GameCanvas.screenHeight - 35 - Screen.lineHeight) / 2;

			// Prevent scrolling past the page bottom.
			if (targetScroll2 > maxScroll)
			{
				targetScroll2 = maxScroll;
			}

			// Prevent scrolling past the page top.
			if (targetScroll2 < 0)
			{
				targetScroll2 = 0;
			}

			// Snap to the target when wrapping around the list.
			if (selectedIndex == entries.size() - 1 ||
				selectedIndex == 0)
			{
				scroll = targetScroll2;
			}
		}
	}

	/**
	 * Sets the label of the specified entry.
	 */
	public void setEntryText(int index, String text)
	{
		((StyleRecord)
			entries.elementAt(index)).label = text;
	}

	/**
	 * Sorts the given vector in place, then copies it with one separator before each new styleC.
	 * Each item is placed by a backward insertion scan that stops at the group's separator.
	 * Selection starts at 1, the first item.
	 */
	public final void setEntries(Vector entries)
	{
		this.entries = new Vector();

		// Sort the entries by category.
		quickSortEntries(entries, 0, entries.size() - 1);

		// Group the entries by category.
		byte lastStyle = -1;
		for (int i = 0; i < entries.size(); i++)
		{
			// Get the current entry.
			StyleRecord entry = (StyleRecord)entries.elementAt(i);

			// Use a separate table grouped by entry style.
			if (lastStyle < entry.styleC)
			{
				// Add a separator entry for this category.
				this.entries.addElement(
					new StyleRecord(entry.styleC));
				lastStyle = entry.styleC;
			}

			// Find where to insert this entry compared to the others.
			int insertIndex = this.entries.size() - 1;
			while (insertIndex > 0 &&
						 ((StyleRecord)
							this.entries.elementAt(insertIndex)).styleA !=
								 -1 &&
							 ((StyleRecord)
								this.entries.elementAt(insertIndex)).styleA >
								entry.styleA)
			{
				// Move to the previous entry.
				insertIndex--;
			}

			// Insert the current entry at the correct location.
			this.entries.insertElementAt(entry,
				insertIndex + 1);
		}

		// Reset the scroll state.
		maxScroll = scroll = targetScroll2 = 0;
		selectedIndex = 1;

		// Calculate the bottom of the scrollable region.

		// Leave some room at the top and bottom.
		int entryHeight = GameCanvas.isSmallScreen ?
			40 : Screen.lineHeight;
		// The list can scroll until its last entry sits 70 pixels above the screen bottom. For
		// example, 20 rows of 40 pixels on a 320-pixel screen give 800 - 250 = 550.
		maxScroll = (this.entries.size() * entryHeight) -
			(GameCanvas.screenHeight - 70);

		// Clip negative scroll heights.
		if (maxScroll < 0)
		{
			maxScroll = 0;
		}
	}
}
