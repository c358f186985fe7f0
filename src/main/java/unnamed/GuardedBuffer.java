/*
 * A scrolling panel that presents a choice list: each list method forwards to a ChoiceItem model
 * built in the constructor, and drawing and traversal go to the same model. Keys are handled under
 * ScreenManager.STATE_LOCK; on mapped code 8, when the model asks for it, the panel's layout
 * listener is notified after that lock is released, under ScreenManager.EVENT_LOCK.
 */
package unnamed;

public class GuardedBuffer extends ScrollPanel implements Choice {

	/**
	 * Shared item type passed with every choice notification this panel sends.
	 */
	public static final ItemType EMPTY_ITEM_TYPE = new ItemType("", 1, 0);

	private ChoiceItem model;

	/**
	 * Starts with an empty list.
	 */
	public GuardedBuffer(String title, int n) {
		this(title, n, new String[0], new Image[0]);
	}

	@Override
	public void onKeyDown(int keyA) {
		ChoiceListener  l_listener = null;
		synchronized(ScreenManager.STATE_LOCK) {
			super.handleKey(keyA);
			// The listener is only captured inside STATE_LOCK, so the callback below never runs
			// while this panel holds STATE_LOCK.
			int n = ScreenManager.readIntA(keyA);
			if ((n == 8) && this.model.shouldNotify()) {
				l_listener = this.layout;
			}
		}

		if (l_listener != null) {
			try {
				synchronized(ScreenManager.EVENT_LOCK) {
					l_listener.onChoice(EMPTY_ITEM_TYPE, this);
				}
			} catch (Throwable l_throwable) {
				// A failing listener is logged, not rethrown, so key handling returns normally.
				ScreenManager.logError(l_throwable);
			}
		}
	}

	@Override
	public void set(int n, String string, Image image) {
		this.model.set(n, string, image);
	}

	@Override
	public String getString(int n) {
		return this.model.getString(n);
	}

	@Override
	public void setSelectedFlags(boolean[] flags) {
		this.model.setSelectedFlags(flags);
	}

	@Override
	public int getSelectedIndex() {
		return this.model.getSelectedIndex();
	}

	@Override
	public void setSelectedIndex(int n, boolean selected) {
		this.model.setSelectedIndex(n, selected);
	}

	@Override
	public void insert(int n, String string, Image image) {
		this.model.insert(n, string, image);
	}

	@Override
	public int getScrollTop(int n, int n2) {
		return this.model.getScrollTop(n, n2);
	}

	@Override
	public void delete(int n) {
		this.model.delete(n);
	}

	@Override
	public Image getImage(int n) {
		return this.model.getImage(n);
	}

	@Override
	public boolean isSelected(int n) {
		return this.model.isSelected(n);
	}

	@Override
	public int getSelectedFlags(boolean[] flags) {
		return this.model.getSelectedFlags(flags);
	}

	@Override
	public int append(String string, Image image) {
		return this.model.append(string, image);
	}

	@Override
	public int computeContentHeight(int n, int n2) {
		// Only the first argument reaches the model.
		return this.model.getContentHeight(n);
	}

	@Override
	public void drawContent(Painter aGraphic) {
		// After the model paints, the clip area below its last row is covered in
		// ScreenManager.configC: a content bottom of 120 and a clip from 0 with height 200 gives a
		// shape from y 120, 80 high.
		this.model.drawContent(aGraphic);
		int contentBottom = this.model.getContentBottom();
		int clipBottom = aGraphic.getClipX() + aGraphic.getClipHeight();
		// Fill the area below the last entry
		if (contentBottom < clipBottom) {
			aGraphic.setColor(ScreenManager.configC);
			aGraphic.drawOval(aGraphic.getClipLeft(), contentBottom, aGraphic.getClipWidth(), clipBottom - contentBottom);
		}
	}

	@Override
	public int size() {
		return this.model.size();
	}

	@Override
	public int computeScrollStep(int n, int n2, int n3) {
		// Only codes 1 and 6 reach the model's traversal, with both flags false; other codes
		// return -1.
		return (n == 1) || (n == 6) ? this.model.handleTraversal(n, n2, n3, false, false) : -1;
	}

	public GuardedBuffer(String title, int n, String[] strings, Image[] images) {
		super(title);
		// The model is built and given this panel as owner under the same lock onKeyDown holds
		// while reading it.
		synchronized (ScreenManager.STATE_LOCK) {
			this.model = new ChoiceItem(null, n, strings, images, true);
			this.model.setOwner(this);
		}
	}
}
