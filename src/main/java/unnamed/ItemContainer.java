/*
 * Scrollable list of Widget3 items in a growable array, where each run of consecutive selectable
 * items shares one WrappedTextView, reached through the item's children[0]. Layout, drawing and
 * height sums skip any item that isSameAs its predecessor, so each block is sized and drawn once.
 * Inserting, replacing and removing items regroups these runs and passes the height change to
 * onScroll. selectedIndex (-1 for none) and scrollOffset3, the top of the selected block, are
 * moved by scrolling and key handling, and selection changes take effect only once isLaidOut() is
 * true. Public mutators hold ScreenManager.STATE_LOCK, and listener calls hold EVENT_LOCK.
 */
package unnamed;

public class ItemContainer extends ScrollPanel {

	public SettingsDialog layout3;

	private ResultCallback listener;

	private static final int INITIAL_CAPACITY = 4;

	/**
	 * Y offset of the top of the selected item's block, kept in step with selectedIndex by
	 * adjustScroll, computeScrollStep and getScrollTop.
	 */
	private int scrollOffset3;

	/**
	 * -1 means no item is selected.
	 */
	private int selectedIndex = -1;

	/**
	 * Only the first count slots are used; the rest are null spare capacity.
	 */
	private Widget3[] items;

	private int count;

	public ItemContainer(String title) {
		this(title, null);
	}

	/**
	 * When the array is full it grows by INITIAL_CAPACITY and the gap is opened while copying,
	 * e.g. capacity 4, count 4, index 1: the new array has 8 slots, old[0] stays and old[1..3]
	 * land at 2..4. Returns index.
	 */
	private int insertAt(int index, Widget3 item) {

		if (items.length == count) {
			Widget3[] old = items;
			items = new Widget3[count + INITIAL_CAPACITY];
			System.arraycopy(old, 0, items, 0, index);
			System.arraycopy(old, index, items, index + 1, count - index);
		} else {
			System.arraycopy(items, index, items, index + 1, count - index);
		}
		count++;

		boolean hadFocus = false;
		// Before layout the selection is not touched; inserting into a laid-out list with no
		// selection selects item 0, and an existing selection at or after index shifts down with
		// its item.
		if (isLaidOut()) {
			if (selectedIndex == -1) {
				hadFocus = true;
				selectedIndex = 0;
			} else if (selectedIndex >= index) {
				selectedIndex++;
			}
		}

		// Clears the slot so replaceItem sees a fresh insert; otherwise it would take the shifted
		// neighbour, still copied here, for the item being replaced and detach it.
		items[index] = null;
		replaceItem(index, item);

		if (hadFocus) {
			if (items[selectedIndex].isFocusable()) {
				items[selectedIndex].setActive(true);
			}
		}

		return index;
	}

	/**
	 * Does nothing if either argument is null; any Throwable from the callback is logged rather
	 * than passed to the caller.
	 */
	public static void notifyListener(Widget3 item, ResultCallback listener) {
		if ((listener == null) || (item == null)) {
			return;
		}

		try {
			synchronized (ScreenManager.EVENT_LOCK) {
				listener.onResult(item);
			}
		} catch (Throwable e) {
			ScreenManager.logError(e);
		}

	}

	/**
	 * Does nothing before layout; otherwise deactivates the old item and activates the new one
	 * only if it is focusable.
	 */
	private void setSelectedIndex(int newSelectedIndex) {
		if (isLaidOut()) {
			if (selectedIndex != -1) {
				if ((items[selectedIndex] != null) && items[selectedIndex].isActive()) {
					items[selectedIndex].setActive(false);
				}
			}

			selectedIndex = newSelectedIndex;

			if ((selectedIndex != -1) && items[selectedIndex].isFocusable()) {
				items[selectedIndex].setActive(true);
			}
		}

	}

	/**
	 * Puts item at index and regroups: a selectable item joins the old item's block, the next
	 * block, the previous block, or a new block, in that order of preference. A non-selectable
	 * item leaves its block and, if its neighbours shared a block, splits off the items after
	 * index into a new one. heightDiff collects the height change for onScroll.
	 */
	private void replaceItem(int index, Widget3 item) {
		Widget3 oldItem = items[index];
		int heightDiff = 0;
		boolean selected = false;
		if (oldItem != null) {
			if (isLaidOut()) {
				heightDiff = -oldItem.getHeight2();
			}
			selected = oldItem.isActive();
		}

		if (item.isSelectable()) {
			if ((oldItem != null) && oldItem.isSelectable()) {

				heightDiff = ((WrappedTextView) oldItem.children[0]).replaceChild(oldItem, item);
			} else if ((index + 1 < count) && items[index + 1].isSelectable()) {

				WrappedTextView effectInsets = (WrappedTextView) (items[index + 1].children[0]);
				heightDiff = effectInsets.insertChildAfter(items[index + 1], item);
				// If the new item became the first child of the following block and that block's
				// item was selected, selection moves to the new item at index.
				if ((selectedIndex == (index + 1)) && (effectInsets.indexOfChild(item) == 0)) {
					selectedIndex = index;
				}
			} else if ((index > 0) && items[index - 1].isSelectable()) {

				WrappedTextView effectInsets = (WrappedTextView) (items[index - 1].children[0]);
				heightDiff = effectInsets.insertChildAfter(null, item);
				if ((selectedIndex == (index - 1)) && effectInsets.getChildCount() > 2) {
					selectedIndex = index;
				}
			} else {

				WrappedTextView effectInsets = new WrappedTextView(fontMetrics);
				effectInsets.insertChildAfter(null, item);
				if (isLaidOut()) {
					heightDiff = effectInsets.setWidth(ScreenManager.configA);
				}
			}
		} else {
			if ((oldItem != null) && oldItem.isSelectable()) {
				heightDiff = ((WrappedTextView) oldItem.children[0]).removeChild(oldItem);
			}

			// Neighbours that are the same block mean the non-selectable item now splits it in
			// two.
			if ((index > 0) && (index + 1 < count) && items[index - 1].isSameAs(items[index + 1])) {

				WrappedTextView effectInsets = (WrappedTextView) (items[index - 1].children[0]);
				WrappedTextView newEffectInsets = new WrappedTextView(fontMetrics);
				// Moves items from the old block into the new one until the first item that
				// belongs elsewhere.
				for (int i = index + 1; i < count; i++) {
					if (items[i].children[0] != effectInsets) {
						break;
					}
					heightDiff += effectInsets.removeChild(items[i]);
					newEffectInsets.insertChildAfter(null, items[i]);
				}
				if (isLaidOut()) {
					heightDiff += newEffectInsets.setWidth(ScreenManager.configA);
				}
			}

			if (isLaidOut()) {
				heightDiff += item.getSize(ScreenManager.configA);
			}
		}

		// The new item inherits the replaced item's active state, so a selected slot stays
		// highlighted.
		item.setParent(this);
		item.setActive(selected);

		items[index] = item;
		if (oldItem != null) {
			oldItem.setParent(null);
		}
		onScroll(items[index], 0, 0, heightDiff);
	}

	/**
	 * Returns how far to scroll, or -1 (0 when forward and proxy) if already at the edge. Backward
	 * steps are capped at dw and otherwise rounded down to a multiple of leafIndex after removing
	 * half a step: nodeIndex 200, index 255, leafIndex 20 gives dist 55, then 45, then 40, and
	 * min(200, 40) = 40. Forward steps take the smaller of dist and dw.
	 */
	public static int computeScrollAmount(boolean acw, int nodeIndex, int index, int paneWidth, int leafIndex, boolean forward, boolean proxy) {
		if ((acw && (index >= paneWidth)) || ((!acw) && (nodeIndex <= 0))) {
			return (forward && proxy) ? 0 : -1;
		}

		int dist = index - nodeIndex;
		int dw = acw ? (paneWidth - index) : nodeIndex;

		if (!forward) {
			if (dw <= dist) {
				return dw;
			} else {
				dist = dist - (leafIndex / 2);
				return Math.min(dw, dist >= leafIndex ? dist - (dist % leafIndex) : leafIndex);
			}
		} else {
			if (acw && (nodeIndex < 0)) {
				dist = -nodeIndex;
			} else if (!acw && (paneWidth < index)) {
				dist = index - paneWidth;
			}
			return dw >= dist ? dist : dw;
		}
	}

	public Widget3 getItem(int i) {
		synchronized (ScreenManager.STATE_LOCK) {
			if ((i < 0) || (i >= count)) {
				throw new IndexOutOfBoundsException();
			}
			return items[i];
		}
	}

	/**
	 * Rejects an item that already has a parent, then appends it.
	 */
	public int addItem(Widget3 item) {
		synchronized (ScreenManager.STATE_LOCK) {
			if (item.getParent() != null) {
				throw new IllegalStateException();
			}
			return insertAt(count, item);
		}
	}

	public ResultCallback getListener() {
		return listener;
	}

	public int addImageItem(Image image) {
		if (image == null) {
			throw new NullPointerException();
		}
		synchronized (ScreenManager.STATE_LOCK) {
			return insertAt(count, new ImageLabel(null, image, 0, null));
		}
	}

	/**
	 * All parents are checked before any item is touched, so a rejected array leaves nothing
	 * half-attached. Each run of consecutive selectable items is put into one new WrappedTextView;
	 * a non-selectable item ends the run. Capacity is at least INITIAL_CAPACITY.
	 */
	public ItemContainer(String title, Widget3[] lItems) {
		super(title);
		synchronized (ScreenManager.STATE_LOCK) {
			if (lItems == null) {
				items = new Widget3[INITIAL_CAPACITY];
			} else {
				items = new Widget3[Math.max(lItems.length, INITIAL_CAPACITY)];
				for (int i = 0; i < lItems.length; i++) {
					if (lItems[i].getParent() != null) {
						throw new IllegalStateException();
					}
				}
				count = lItems.length;
				WrappedTextView lastInsets = null;
				for (int i = 0; i < count; i++) {
					lItems[i].setParent(this);
					if (lItems[i].isSelectable()) {
						if (lastInsets == null) {
							lastInsets = new WrappedTextView(fontMetrics);
						}
						lastInsets.insertChildAfter(null, lItems[i]);
					} else {
						lastInsets = null;
					}
					items[i] = lItems[i];
				}
			}
		}
	}

	public int size() {
		return count;
	}

	public void setListener(ResultCallback lListener) {
		synchronized (ScreenManager.STATE_LOCK) {
			this.listener = lListener;
		}
	}

	public int addTextItem(String text) {
		if (text == null) {
			throw new NullPointerException();
		}
		synchronized (ScreenManager.STATE_LOCK) {
			return insertAt(count, new ImageWidget(null, text));
		}
	}

	/**
	 * Walks one item per block, adds its height to yPosition and draws it only if its bottom
	 * reaches the clip top, translating the painter down by each height; the loop stops once past
	 * the clip bottom.
	 */
	@Override
	public void drawContent(Painter painter) {
		Widget3 lastChild = null;
		int lconfigeTop = painter.getClipX();
		int configA = lconfigeTop + painter.getClipHeight();
		int yPosition = 0;
		for (int i = 0; (i < count) && (yPosition < configA); i++) {
			if (!items[i].isSameAs(lastChild)) {
				int ascent = items[i].getHeight2();
				yPosition += ascent;
				if (yPosition >= lconfigeTop) {
					items[i].draw(painter);
				}
				painter.translate(0, ascent);
				lastChild = items[i];
			}
		}

		// Any space left below the last block is painted with drawOval in colour configC.
		if (yPosition < configA) {
			painter.setColor(ScreenManager.configC);
			painter.drawOval(painter.getClipLeft(), 0, painter.getClipWidth(), configA - yPosition);
		}
	}

	@Override
	public int adjustScroll(int availableWidth, int lScreenWidth, int lContentWidth) {
		availableWidth = super.adjustScroll(availableWidth, lScreenWidth, lContentWidth);

		if (selectedIndex != -1) {
			if (count <= 1) {
				return availableWidth;
			}

			scrollOffset3 = 0;

			for (int i = 1; i < count; i++) {
				int ascent;
				if (!items[i].isSameAs(items[i - 1])) {
					ascent = items[i - 1].getHeight2();
					if ((scrollOffset3 + ascent) > (availableWidth + lScreenWidth)) {
						setSelectedIndex(i - 1);
						return availableWidth;
					} else {
						scrollOffset3 += ascent;
					}
				}
				if ((scrollOffset3 >= availableWidth) && items[i].isFocusable()) {

					setSelectedIndex(i);
					return availableWidth;
				}
			}

			return getScrollTop(availableWidth, lScreenWidth);
		}

		return availableWidth;

	}

	@Override
	public int computeScrollStep(int keyCode, int config8, int config9) {
		if (keyCode != 1 && keyCode != 6) {
			return -1;
		}

		int dir = (keyCode == 1) ? -1 : 1;

		int i = selectedIndex;
		int yPosition = scrollOffset3;

		for (int prev = i; (prev >= 0) && (prev < count); prev += dir) {
			boolean newItem = (prev != i);

			if (newItem && items[prev].isSameAs(items[i])) {
				continue;
			}

			if (newItem) {
				int ascent = items[prev].getHeight2();
				if (dir < 0) {
					// Moving up, the new block's top is its own height above the current top;
					// moving down, it is the current block's height below it.
					yPosition -= ascent;
				} else {
					yPosition += items[i].getHeight2();
				}
				i = prev;
			}

			int available1 = config8 - yPosition;
			int lyPosition = config9 - yPosition;
			// True while more items lie beyond prev in the walking direction.
			boolean atEdge = (dir < 0) ? (prev != 0) : (prev != (count - 1));

			int ret = items[prev].measure(keyCode, available1, lyPosition, newItem, atEdge);
			if (ret < 0) {
				continue;
			}

			if (newItem) {
				setSelectedIndex(i);
				scrollOffset3 = yPosition;
			}
			return ret;
		}

		return -1;
	}

	@Override
	public void onKeyDown(int keyCode) {
		boolean canChange2 = false;

		Widget3 currentItem = null;
		ResultCallback lListener = null;

		synchronized (ScreenManager.STATE_LOCK) {
			if (count == 0) {
				return;
			}

			int keyState = ScreenManager.readIntA(keyCode);

			if ((keyState == 1) || (keyState == 6)) {
				super.handleKey(keyCode);
			} else if (selectedIndex != -1) {
				currentItem = items[selectedIndex];

				if (((keyState == 8) && currentItem.isScrollable()) || currentItem.handleKey(keyCode)) {
					canChange2 = true;
					lListener = listener;
				}
			}
		}

		if (canChange2) {
			notifyListener(currentItem, lListener);
		}
	}

	@Override
	public void onChar(char codePoint) {
		synchronized (ScreenManager.STATE_LOCK) {
			if (selectedIndex != -1) {
				items[selectedIndex].onKeyChar(codePoint);
			}
		}
	}

	/**
	 * Returns the y offset of the top of itemX's block, or -1 if itemX is not in the list.
	 */
	public int getItemOffset(Widget3 itemX) {
		if (count == 1) {
			return (itemX == items[0]) ? 0 : -1;
		}

		int yPosition = 0;
		if ((count > 0) && (items[0] == itemX)) {
			return 0;
		}
		for (int i = 1; i < count; i++) {
			if (!items[i].isSameAs(items[i - 1])) {
				yPosition += items[i - 1].getHeight2();
			}
			if (items[i] == itemX) {
				return yPosition;
			}
		}

		return -1;
	}

	/**
	 * Resets to the top, selecting item 0, unless item 0 is a non-focusable block shorter than the
	 * viewport and another block follows. Then it selects the first item of the next block, and
	 * scrollOffset3 becomes the height of the first block. Always returns 0.
	 */
	@Override
	public int getScrollTop(int availableWidth, int lScreenWidth) {
		if (count == 0) {
			return 0;
		}

		if ((selectedIndex != -1) && items[selectedIndex].isActive()) {
			items[selectedIndex].setActive(false);
		}
		scrollOffset3 = 0;

		selectedIndex = 0;
		if ((!items[0].isFocusable())
				&& (items[0].getHeight2() < lScreenWidth)
				&& !items[0].isSameAs(items[count - 1])) {
			for (int i = 1; i < count; i++) {
				if (!items[i].isSameAs(items[0])) {
					selectedIndex = i;
					scrollOffset3 = items[i - 1].getHeight2();
					break;
				}
			}
		}

		if (items[selectedIndex].isFocusable()) {
			items[selectedIndex].setActive(true);
			items[selectedIndex].getOffset(availableWidth - scrollOffset3, lScreenWidth);
		}

		return 0;
	}

	/**
	 * Sums getSize once per block, taking the first item of each run; an empty list has height 0.
	 */
	@Override
	public int computeContentHeight(int configSHIFTs, int configDEL) {
		if (count == 0) {
			return 0;
		}
		int itemsH = items[0].getSize(configSHIFTs);
		for (int i = 1; i < count; i++) {
			if (!items[i].isSameAs(items[i - 1])) {
				itemsH += items[i].getSize(configSHIFTs);
			}
		}
		return itemsH;
	}

	/**
	 * index == count is allowed and appends.
	 */
	public void addItemAt(int index, Widget3 i1) {
		synchronized (ScreenManager.STATE_LOCK) {
			if (i1.getParent() != null) {
				throw new IllegalStateException();
			}
			if ((index < 0) || (index > count)) {
				throw new IndexOutOfBoundsException();
			}
			insertAt(index, i1);
		}
	}

	public void setItemAt(int index, Widget3 i1) {
		synchronized (ScreenManager.STATE_LOCK) {
			if (i1.getParent() != null) {
				throw new IllegalStateException();
			}

			if ((index < 0) || (index >= count)) {
				throw new IndexOutOfBoundsException();
			}
			replaceItem(index, i1);
		}
	}

	/**
	 * A selectable item just leaves its block. A non-selectable item between two selectable blocks
	 * is removed and the following block is merged into the preceding one, swapping its old height
	 * for the merged growth.
	 */
	public void removeItem(int index) {
		synchronized (ScreenManager.STATE_LOCK) {
			if ((index < 0) || (index >= count)) {
				throw new IndexOutOfBoundsException();
			}

			Widget3 removedItem = items[index];
			int heightDiff = 0;
			if (isLaidOut()) {
				heightDiff = -removedItem.getHeight2();
			}

			if (removedItem.isSelectable()) {
				heightDiff = ((WrappedTextView) removedItem.children[0]).removeChild(removedItem);
			} else if ((index > 0) && (index < count - 1) && items[index - 1].isSelectable() && items[index + 1].isSelectable()) {

				WrappedTextView effectInsets = (WrappedTextView) (items[index - 1].children[0]);
				heightDiff -= items[index + 1].getHeight2();
				for (int i = index + 1; i < count; i++) {
					if (!items[i].isSameAs(items[index + 1])) {
						break;
					}
					heightDiff += effectInsets.insertChildAfter(null, items[i]);
				}
			}

			// Selection first moves to a neighbour, the previous one if any, then shifts with the
			// array: removing selected index 0 of 3 selects 1, which becomes 0 after the shift.
			if ((count > 1) && (selectedIndex == index)) {
				if (selectedIndex > 0) {
					setSelectedIndex(selectedIndex - 1);
				} else {
					setSelectedIndex(selectedIndex + 1);
				}
			}
			if (selectedIndex >= index) {
				selectedIndex--; // this works both if selectedIndex == -1 or otherwise
			}

			removedItem.setParent(null);
			count--;
			if (index < count) {
				System.arraycopy(items, index + 1, items, index, count - index);
			}
			// Clears the vacated last slot so the array holds no stale reference.
			items[count] = null;

			onScroll(null, 0, 0, heightDiff);
		}
	}
}
