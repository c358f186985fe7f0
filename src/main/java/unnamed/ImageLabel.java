package unnamed;

/**
 * Widget that shows an image together with a text.
 */
public class ImageLabel extends Widget3 {

	// ================================================================
	// Constants
	// ================================================================

	public static final int STYLE_PLAIN = 0;

	public static final int STYLE_BOLD = 1;

	public static final int STYLE_ITALIC = 2;

	public static final int STYLE_UNDERLINE = 3;

	public static final int FLAG_WRAP = 0x00000100;

	public static final int FLAG_SHADOW = 0x00000200;

	// Valid flags mask
	private static final int FLAG_MASK = FLAG_WRAP | FLAG_SHADOW
		| (STYLE_PLAIN | STYLE_BOLD | STYLE_ITALIC | STYLE_UNDERLINE);

	// ================================================================
	// Fields
	// ================================================================

	/** The displayed text string */
	private String text2;

	/** The displayed image */
	private Image image;

	/** Widget flags */
	private int flags;

	/**
	 * Creates a new label with the given text, image, flags and second text.
	 *
	 * @param text the widget text
	 * @param image the image to show
	 * @param flags the flags
	 * @param text2 the text stored with the image
	 */
	public ImageLabel(String text, Image image, int flags, String text2) {
		// Widget with an immutable image, a second text string and style flags, backed by the view
		// in children[0].
		super(text);

		synchronized (ScreenManager.STATE_LOCK) {
			// One slot is reserved; the accessors below treat an empty slot as size 0 and skip
			// drawing.
			children = new Renderable[1]; // reserve space for the child view

			// Each apply step may throw IllegalArgumentException, leaving the widget partly set.
			applyImage(image);
			applyFlags(flags);
			applyText(text2);
		}
	}

	// ================================================================
	// Private Methods
	// ================================================================

	/**
	 * Refreshes the child <code>WrappedTextView</code> when attached.
	 */
	private void refreshTexture() {
		// Changes are pushed to the child view only while attached; otherwise they are only
		// stored.
		if (isAttached()) {
			WrappedTextView item = (children[0] != null) ? (WrappedTextView) children[0] : null;

			if (item != null) {
				onEvent(0, 0,
						item.refreshChild(this));
			}
		}
	}

	/**
	 * Stores the new text string, but does not update the child WrappedTextView.
	 */
	private void applyText(String text2) {
		this.text2 = text2;
	}

	/**
	 * Stores the new image, but does not update the child WrappedTextView.
	 */
	private void applyImage(Image image) {
		if (image != null) {
			// no mutable images allowed
			if (image.isMutable()) {
				throw new IllegalArgumentException();
			}
		}

		this.image = image;
	}

	/**
	 * Stores the new flags, but does not update the child WrappedTextView.
	 */
	private void applyFlags(int flags) {
		// Only the wrap and shadow bits plus the low two style bits (0 to 3) are accepted; e.g.
		// 0x301 passes, 0x400 throws.
		if ((flags & ~FLAG_MASK) != 0) {
			throw new IllegalArgumentException();
		}
		this.flags = flags;
	}

	// ================================================================
	// Public/Protected Widget Overrides
	// ================================================================

	@Override
	public void setText(String text) {
		synchronized (ScreenManager.STATE_LOCK) {
			super.setText(text);
			refreshTexture();
		}
	}

	@Override
	public int getSize(int whichSize) {
		Renderable view = (children[0] != null) ? (Renderable) children[0] : null;
		return (view != null) ? view.setWidth(whichSize) : 0;
	}

	@Override
	public boolean isFocusable() {
		return false;
	}

	/**
	 * Gets the second text stored with this Widget.
	 *
	 * @return The text string
	 */
	public String getText2() {
		return text2;
	}

	/**
	 * Gets the image shown by this Widget.
	 *
	 * @return the Image shown by this ImageLabel
	 */
	public Image getImage() {
		return image;
	}

	/**
	 * Gets the flags applied to this ImageLabel.
	 *
	 * @return the current flags
	 */
	public int getFlags() {
		return flags;
	}

	// ================================================================
	// Public/Protected Wrapper Methods
	// ================================================================

	/**
	 * Sets the second text of this label.
	 *
	 * @param text the new text string
	 */
	public void setText2(String text) {
		synchronized (ScreenManager.STATE_LOCK) {
			applyText(text);
			refreshTexture();
		}
	}

	/**
	 * Sets the image shown by this label.
	 *
	 * @param image the new image
	 */
	public void setImage(Image image) {
		synchronized (ScreenManager.STATE_LOCK) {
			applyImage(image);
			refreshTexture();
		}
	}

	/**
	 * Sets the flags of this ImageLabel.
	 *
	 * @param flags the new flags value
	 */
	public void setFlags(int flags) {
		synchronized (ScreenManager.STATE_LOCK) {
			applyFlags(flags);
			refreshTexture();
		}
	}

	// ================================================================
	// Public/Protected Widget Leaves
	// ================================================================

	@Override
	public int getHeight2() {
		Renderable view = (children[0] != null) ? (Renderable) children[0] : null;
		return (view != null) ? view.getHeight() : 0;
	}

	@Override
	public boolean isSelectable() {
		return true;
	}

	@Override
	public boolean isSameAs(Widget3 widget) {
		// Two labels match when they share the same child view object.
		return (widget != null && widget.isSelectable()
				&& widget.children[0] == children[0]);
	}

	@Override
	public void draw(Painter painter) {
		Renderable view = (children[0] != null) ? (Renderable) children[0] : null;
		if (view != null) {
			view.draw(painter, true, false);
		}
	}
}
