package unnamed;

/**
 * Scrollable panel showing an optional image above wrapped text; contentHeight2 tracks their
 * combined height.
 */
public class ImageTextWidget extends ScrollPanel {

	/**
	 * Special value for the limit, indicating that the content does not fit into the
	 * panel. A "Done" item is added then.
	 */
	public static final int OVERFLOW = -2;

	/** Default limit */
	private static final int DEFAULT_LIMIT = 2000;

	/** Instance used for the "Done" header item */
	static final ItemType DONE_EVENT = new ItemType("Done", 4, 0);

	/** TextWrapper object that will do the text wrapping */
	private WrappedText wrappedText;

	/** Image shown */
	private Image image;

	/** Y offset at which the text starts */
	private int imageOffset;

	/** Total content height */
	private int contentHeight2;

	/** Limit, or OVERFLOW when the content does not fit */
	private int limit = DEFAULT_LIMIT;

	/** Callback (if any) */
	private Level callback;

	ChoiceListener listener = new ChoiceListener() {

		@Override
		public void onChoice(ItemType event, Widget4 parentWidget) {
			// The "Done" item clears the pending state of the owning screen manager.
			if (event == DONE_EVENT) {
				synchronized (ScreenManager.STATE_LOCK) {
					ImageTextWidget.getRoot(ImageTextWidget.this).clearPending();
				}
			}
		}

	};

	/**
	 * Constructs a <code>ImageTextWidget</code>, initialized with a <i>empty text string</i>
	 *
	 * @param title The title to be displayed
	 */
	public ImageTextWidget(String title) {
		this(title, null, null, null);
	}

	private String readText() {
		return (wrappedText == null) ? null : wrappedText.getText();
	}

	/**
	 * Stores the new image.
	 */
	private void applyImage(Image img) {
		Image old = getImage();

		if (old == null && img == null) {
			return;
		}

		// Only a different image, or removal, triggers a layout change.
		if (img == null || old != img) {
			// no mutable images allowed
			if (img != null && img.isMutable()) {
				throw new IllegalArgumentException();
			}

			// update image, and layout
			int i = 0;
			// Without an image the text starts at y=0.
			if (img == null) {
				i = 0;
			} else {
				i = img.getHeight();
			}

			this.image = img;

			// request re-layout of the widget's contents
			onScroll(null, 0, 0, i - imageOffset);

			contentHeight2 += i - imageOffset;
			imageOffset = i;
		}
	}

	/**
	 * Stores the new text string.
	 *
	 * @param text the new text
	 */
	private void applyText(String text) {
		String old = readText();

		if (old == null && text == null) {
			return;
		}

		// An unchanged text is skipped, avoiding a needless re-wrap.
		if (old == null || old.equals(text) == false) {
			// update text, and layout
			int offset = 0;

			if (wrappedText == null) {
				wrappedText = new WrappedText(text, this.fontMetrics);

				// Text set before layout gets no width yet; computeContentHeight wraps it later.
				if (isLaidOut()) {
					offset = wrappedText.setWidth(innerWidth);
				}
			} else {
				offset = wrappedText.setText(text);
			}

			contentHeight2 += offset;

			// request re-layout of the widget's contents
			onScroll(null, 0, 0, offset);
		}
	}

	public static ScreenManager getRoot(ImageTextWidget w) {
		return w.parent;
	}

	/**
	 * Gets the current image.
	 * Returns null if no image is set.
	 *
	 * @return the image shown by this <code>ImageTextWidget</code>, as a Image
	 */
	public Image getImage() {
		return this.image;
	}

	/**
	 * Gets the current text string.
	 * Returns null if no text is set.
	 *
	 * @return the text shown by this <code>ImageTextWidget</code>
	 */
	public String getText() {
		synchronized (ScreenManager.STATE_LOCK) {
			return readText();
		}
	}

	/**
	 *
	 * @return The limit, or OVERFLOW if the content does not fit.
	 */
	public int getLimit() {
		synchronized (ScreenManager.STATE_LOCK) {
			// When the content is taller than the panel the limit reads as OVERFLOW whatever was
			// set.
			return contentHeight2 > contentHeight ? OVERFLOW : limit;
		}
	}

	/**
	 *
	 * @return The callback registered for this object.
	 */
	public Level getCallback() {
		return this.callback;
	}

	// ================================================================
	// Public/Protected Methods
	// ================================================================

	/**
	 * Changes the image shown by this <code>ImageTextWidget</code>.
	 * A null reference can be set to remove any existing image.
	 *
	 * @param img the new image to be shown
	 */
	public void setImage(Image img) {
		synchronized (ScreenManager.STATE_LOCK) {
			applyImage(img);
		}
	}

	/**
	 * Changes the text shown by this <code>ImageTextWidget</code>.
	 * A null reference can be set to remove any existing text.
	 *
	 * @param text the new text to be shown
	 */
	public void setText(String text) {
		synchronized (ScreenManager.STATE_LOCK) {
			applyText(text);
		}
	}

	/**
	 * Sets the limit.
	 *
	 * @param limit a positive value, or OVERFLOW
	 */
	public void setLimit(int limit) {
		// Zero and negatives other than OVERFLOW are rejected before taking the lock.
		if (0 >= limit && limit != OVERFLOW) {
			throw new IllegalArgumentException();
		}

		synchronized (ScreenManager.STATE_LOCK) {
			this.limit = limit;
		}
	}

	/**
	 * Sets the callback of this object.
	 *
	 * @param callback the callback
	 */
	public void setCallback(Level callback) {
		synchronized (ScreenManager.STATE_LOCK) {
			this.callback = callback;
		}
	}

	@Override
	public void setLayout(ChoiceListener listener) {
		// Listener and children are managed internally so outside changes are refused.
		throw new IllegalStateException();
	}

	/**
	 * Called when the object is assigned to a parent.
	 * Adds the "Done" item when the content does not fit.
	 *
	 * @param parent the parent that now holds this object
	 */
	@Override
	public void setParent(ScreenManager parent) {
		super.setParent(parent);

		// Overflow is checked on attach, so the "Done" item reflects the size at that moment.
		if (getLimit() == OVERFLOW) {
			/*
			 * The content does not fit into the panel, so add the "Done" item.
			 */
			super.addChildInternal(DONE_EVENT);
			super.setLayout(listener);
		}
	}

	@Override
	public void addChild(ItemType choice) {
		throw new IllegalStateException();
	}

	// ================================================================
	// Protected Scrollable Overrides
	// ================================================================

	@Override
	public int computeContentHeight(int availableWidth, int availableHeight) {
		contentHeight2 = 0;

		if (wrappedText != null) {
			contentHeight2 = wrappedText.setWidth(availableWidth);
		}

		// Total height is the wrapped text height plus the image space above it.
		contentHeight2 += imageOffset;
		return contentHeight2;
	}

	@Override
	public void drawContent(Painter painter) {
		Painter g2d = painter;
		g2d.setColor(ScreenManager.configC);
		g2d.drawOval(g2d.getClipLeft(), g2d.getClipX(), g2d.getClipWidth(), g2d.getClipHeight());

		// Content shorter than the panel is centred vertically; taller content starts at the top.
		int y = (contentHeight - contentHeight2) / 2;

		if (y < 0) {
			y = 0;
		}

		// draw image if any, centered horizontally
		if (image != null) {
			int x = (innerWidth - image.getWidth()) / 2;
			if (x < 0) {
				x = 0;
			}
			g2d.drawTexture(this.image, x, y, 20);
		}

		if (wrappedText != null) {
			// Text is drawn below the image, offset by the image height.
			g2d.translate(0, imageOffset + y);
			wrappedText.draw(g2d, false, false);
		}
	}

	@Override
	public void clearParent(ScreenManager parent) {
		super.clearParent(parent);

		// Undoes what setParent may have added, so re-attaching starts fresh.
		super.removeChildInternal(DONE_EVENT);
		super.setLayout(null);
	}

	/**
	 * @return OVERFLOW if the content does not fit, else the default limit.
	 */
	public int getLimitOrDefault() {
		synchronized (ScreenManager.STATE_LOCK) {
			return (contentHeight2 > contentHeight) ? OVERFLOW : DEFAULT_LIMIT;
		}
	}

	// ================================================================
	// Protected/Public Constructors
	// ================================================================

	/**
	 * Constructs a <code>ImageTextWidget</code>, initialized with a <i>title</i>, the <i>text to be displayed</i> (if any), and the <i>image to be displayed</i> (if any).
	 *
	 * @param title The title to be displayed
	 * @param text The text to be displayed
	 * @param image The image to be displayed
	 * @param callback the callback, may be null
	 */
	public ImageTextWidget(String title, String text, Image image, Level callback) {
		super(title);

		this.applyImage(image);
		this.applyText(text);

		this.callback = callback;

		// forces an initial layout
		this.layout();
	}
}
