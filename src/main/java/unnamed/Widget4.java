package unnamed;

/**
 * Abstract base for a widget shown by a ScreenManager. The parent link, child commands and layout
 * are guarded by ScreenManager.STATE_LOCK, while attach and detach run their hooks under
 * EVENT_LOCK and log anything thrown. Geometry changes and child changes reach the parent only
 * while it reports this widget as showing. Subclasses implement paint and override the empty input
 * hooks as needed.
 */
public abstract class Widget4 {
	ScreenManager parent;
	/**
	 * Set to -1 by resetCache; the getters then reload them from configA and configB. They start
	 * at 0, which the getters return unchanged.
	 */
	int cachedX;
	int cachedY;
	boolean dirty;
	/**
	 * Slots 0 to childCount-1 hold distinct children; later slots are null spare capacity.
	 */
	ItemType[] children;
	int childCount;
	ChoiceListener layout;
	private int x = 0;
	private int y = 100;
	private int width = 0;
	private int height = 100;

	/**
	 * Reads the parent under STATE_LOCK so attach or detach cannot swap it during the check; a
	 * detached widget is never reported as attached.
	 */
	public boolean isAttached() {
		synchronized (ScreenManager.STATE_LOCK) {
			ScreenManager c = parent;

			if (c != null) {
				return c.isShowing(this);
			}

			return false;
		}
	}

	void onKeyDown(int keyCode) {
	}

	void onKeyUp(int keyCode) {
	}

	public void onMouseDown(int keyCode) {
	}

	public void onChar(char character) {
	}

	void onMouseMove(int x, int y) {
	}

	void onDrag(int x, int y) {
	}

	void onRelease(int x, int y) {
	}

	public void removeChild(ItemType child) {
		synchronized (ScreenManager.STATE_LOCK) {
			removeChildInternal(child);
		}
	}

	/**
	 * Swap-removal: the last child moves into the freed slot, so order is not kept; removing B
	 * from [A, B, C] leaves [A, C]. removeChild calls this under STATE_LOCK, and a child that is
	 * absent is ignored.
	 */
	public void removeChildInternal(ItemType child) {
		for (int i = 0; i < childCount; i++) {
			if (children[i] == child) {
				int count = --childCount;
				children[i] = children[count];
				children[count] = null;
				ScreenManager c = parent;
				// The parent re-measures only while it shows this widget.
				if (c != null && c.isShowing(this)) {
					parent.refreshSize();
				}
				return;
			}
		}
	}

	public void paintWidget(Painter g) {
		g.resetTranslation();
		// As a handset's event thread does, a paint that fails (the game thread changed a list
		// while it was drawn) loses that frame only.
		try {
			paint(g);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	public void repaint() {
		// A whole-area repaint uses configA by configB as its bounds.
		repaintRect(0, 0, ScreenManager.configA, ScreenManager.configB);
	}

	public void repaintRect(int x, int y, int width, int height) {
		ScreenManager c = parent;
		// Without a parent the repaint request is dropped.
		if (c != null) {
			c.updateBounds(this, x, y, width, height, 30);
		}
	}

	public void setLayout(ChoiceListener l) {
		synchronized (ScreenManager.STATE_LOCK) {
			layout = l;
		}
	}

	public void onFocusChanged(boolean focused) {
	}

	/**
	 * Values are stored even while detached; the parent only hears of them while it shows this
	 * widget.
	 */
	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
		synchronized (ScreenManager.STATE_LOCK) {
			ScreenManager c = parent;

			if (c != null && c.isShowing(this)) {
				c.onResize(x, y);
			}
		}
	}

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
		synchronized (ScreenManager.STATE_LOCK) {
			ScreenManager c = parent;

			if (c != null && c.isShowing(this)) {
				c.onViewport(width, height);
			}
		}
	}

	/**
	 * Vertical scroll position and thumb size, both in percent; passed to the parent while it
	 * shows this widget.
	 */
	public void setScrollPercent(int position, int proportion) {
		synchronized (ScreenManager.STATE_LOCK) {
			ScreenManager c = parent;

			if (c != null && c.isShowing(this)) {
				c.onScroll(position, proportion);
			}
		}
	}

	/**
	 * The commands added to this widget; an empty array when there are none.
	 */
	public ItemType[] getButtons() {
		synchronized (ScreenManager.STATE_LOCK) {
			// A new array is returned, so a caller changing it does not touch children.
			ItemType[] buttons = new ItemType[childCount];
			if (childCount > 0) {
				System.arraycopy(children, 0, buttons, 0, childCount);
			}
			return buttons;
		}
	}

	public void onAttach() {
	}

	/**
	 * The parent is set under STATE_LOCK, then onAttach runs under EVENT_LOCK. The two locks are
	 * taken one after the other, not nested, and anything a hook throws is logged rather than
	 * propagated.
	 */
	public void attach(ScreenManager context) {
		synchronized (ScreenManager.STATE_LOCK) {
			setParent(context);
		}

		synchronized (ScreenManager.EVENT_LOCK) {
			try {
				onAttach();
			} catch (Throwable e) {
				ScreenManager.logError(e);
			}
		}
	}

	public abstract void paint(Painter g);

	public void setParent(ScreenManager context) {
		parent = context;
	}

	public void onResize(int w, int h) {
	}

	/**
	 * Marks both caches unset, then hands the reloaded values to onResize; with configA 240 and
	 * configB 320 this calls onResize(240, 320).
	 */
	public final void resetCache(ScreenManager context) {
		cachedY = -1;
		cachedX = -1;
		onResize(getCachedX(), getCachedY());
	}

	public void addChild(ItemType child) {
		// Throws NullPointerException for a null child before taking the lock.
		child.getClass();

		synchronized (ScreenManager.STATE_LOCK) {
			addChildInternal(child);
		}
	}

	/**
	 * Adding a child already present does nothing. When the array is full, capacity grows to
	 * childCount + 4, so null becomes 4 slots and 4 becomes 8.
	 */
	public void addChildInternal(ItemType child) {
		for (int i = 0; i < childCount; i++) {
			if (children[i] == child) {
				return;
			}
		}

		ItemType[] check = children;

		if (check == null || childCount == check.length) {
			ItemType[] children = new ItemType[childCount + 4];

			if (check != null) {
				System.arraycopy(check, 0, children, 0, childCount);
			}

			this.children = children;
		}

		children[childCount++] = child;
		ScreenManager c = parent;
		if (c != null && c.isShowing(this)) {
			parent.refreshSize();
		}
	}

	public int getChildCount() {
		return childCount;
	}

	public ChoiceListener getLayout() {
		return layout;
	}

	/**
	 * Returns the live array, unlocked and possibly holding null slots past childCount.
	 */
	public ItemType[] getChildren() {
		return children;
	}

	public int getCachedY() {
		if (cachedY == -1) {
			cachedY = ScreenManager.configB;
		}

		return cachedY;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getCachedX() {
		if (cachedX == -1) {
			cachedX = ScreenManager.configA;
		}

		return cachedX;
	}
	
	public void onDetach() {
	}

	/**
	 * Mirrors attach: the parent is cleared under STATE_LOCK, then onDetach runs under EVENT_LOCK,
	 * with any exception logged.
	 */
	public void detach(ScreenManager context) {
		synchronized (ScreenManager.STATE_LOCK) {
			clearParent(context);
		}

		synchronized (ScreenManager.EVENT_LOCK) {
			try {
				onDetach();
			} catch (Throwable e) {
				ScreenManager.logError(e);
			}
		}
	}

	public void clearParent(ScreenManager context) {
		parent = null;
	}
}
