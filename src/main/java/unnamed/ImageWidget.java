package unnamed;

/**
 * Form item with a label and a text (LCDUI StringItem); like ImageLabel it is laid out in the
 * WrappedTextView its group shares through children[0].
 */
public class ImageWidget extends Widget3 {

	private final String content;

	public ImageWidget(String label, String text) {
		super(label);
		synchronized (ScreenManager.STATE_LOCK) {
			// children[0] stays null until a view is assigned, and until then size, height and
			// drawing give zero or nothing.
			children = new Renderable[1];
			content = text;
		}
	}

	/** The text shown after the label. */
	public String getContent() {
		return content;
	}

	@Override
	public int getSize(int width) {
		Renderable view = children[0];
		return (view != null) ? view.setWidth(width) : 0;
	}

	@Override
	public int getHeight2() {
		Renderable view = children[0];
		return (view != null) ? view.getHeight() : 0;
	}

	@Override
	public boolean isFocusable() {
		return false;
	}

	@Override
	public boolean isSelectable() {
		return true;
	}

	@Override
	public boolean isSameAs(Widget3 widget) {
		// Two widgets count as the same only when both are selectable and share one view object.
		return (widget != null && widget.isSelectable()
				&& widget.children[0] == children[0]);
	}

	@Override
	public void draw(Painter painter) {
		Renderable view = children[0];
		if (view != null) {
			view.draw(painter, true, false);
		}
	}
}
