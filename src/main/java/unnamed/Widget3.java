package unnamed;

/**
 * An atomic piece of content that can be rendered within a ScrollPanel.
 */
public abstract class Widget3 {

    /** The panel that currently hosts this widget, or {@code null}. */
    private ScrollPanel parent;

    private boolean active;
    private String text;

    /** Optional child renderables; the first slot holds the wrapped text. */
    Renderable[] children;

    /* ======================================================================
     *  Construction
     * ====================================================================*/

    public Widget3(String text) {
        this.text = text;
    }

    /**
     * Widget whose text is also kept as wrapped child content.
     *
     * @param text           widget text
     * @param childSlotCount number of child slots to allocate ({@code 0} = no children)
     */
    public Widget3(String text, int childSlotCount) {
        // The lock is shared with other screen-state code, so text and children are assigned under
        // it and no other thread sees a half-built child array.
        synchronized (ScreenManager.STATE_LOCK) {
            this.text = text;
            // A count of zero or less leaves children null, so callers must null-check before
            // indexing.
            if (childSlotCount > 0) {
                children = new Renderable[childSlotCount];
                // Slot 0 always holds the wrapped copy of the constructor text. setText later does
                // not update it.
                children[0] = new WrappedText(text, ScrollPanel.fontMetrics);
            }
        }
    }

    /* ======================================================================
     *  Geometry
     * ====================================================================*/

    /** Total height (px) this widget needs to draw. */
    public abstract int getHeight2();

    public abstract int getSize(int limit);

    /**
     * The base widget never asks for an extra scroll offset in either direction.
     */
    public int getOffset(int unused, int dir) {
        return 0;
    }

    /* ======================================================================
     *  Lifecycle / mutation
     * ====================================================================*/

    /**
     * Sets the highlight state. Triggers a repaint if the state actually
     * changed. No-op when called twice with the same value.
     */
    public void setActive(boolean active) {
        // Comparing first means repeated calls with the same value cause no repaint.
        if (active != this.active) {
            this.active = active;
            refresh();
        }
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Sets (or clears, with {@code null}) the panel that hosts this widget.
     * Detaching forces the highlight off.
     */
    public void setParent(ScrollPanel parent) {
        // Moving a widget from one panel to another directly is rejected. It must be detached with
        // null first.
        if (this.parent != null && parent != null) {
            throw new IllegalStateException();
        }
        this.parent = parent;
        if (parent == null) {
            // The flag is cleared without refresh(), because a detached widget has no panel to
            // repaint.
            active = false;
        }
    }

    /* ======================================================================
     *  Querying
     * ====================================================================*/

    public String getText() {
        return text;
    }

    public ScrollPanel getParent() {
        return parent;
    }

    public boolean isActive() {
        return active;
    }

    /** Whether this widget is hosted by a panel that is laid out. */
    public boolean isAttached() {
        return parent != null && parent.isLaidOut();
    }

    /** Whether this widget can receive input focus. */
    public boolean isFocusable() {
        return true;
    }

    public boolean isScrollable() {
        return false;
    }

    /** Whether key/pointer interaction is meaningful for this widget. */
    public boolean isSelectable() {
        return false;
    }

    /**
     * Computes how far the panel should scroll when this widget receives focus.
     */
    public int measure(int beginY, int direction, int viewportH,
                        boolean isTextWidget, boolean boundaryEntry) {
        // A begin position of exactly 6 is passed on as a flag. The boundaryEntry argument is not
        // used here.
        return ItemContainer.computeScrollAmount(
                beginY == 6,
                direction, viewportH, getHeight2(),
                ScrollPanel.lineHeight, isTextWidget, isFocusable());
    }

    /** Identity comparison. */
    public boolean isSameAs(Widget3 other) {
        return other == this;
    }

    /* ======================================================================
     *  Input
     * ====================================================================*/

    /**
     * Handles a key action while this widget holds focus. Returns
     * {@code true} to consume the event.
     */
    public boolean handleKey(int action) {
        return false;
    }

    /**
     * Scroll notifications are forwarded only while attached to a laid-out panel, and are dropped
     * otherwise.
     */
    public void onEvent(int finished, int direction, int stepCount) {
        if (isAttached()) {
            parent.onScroll(this, finished, direction, stepCount);
        }
    }

    /**
     * Handles a printable character.
     */
    public void onKeyChar(char c) {
        /* default: ignore */
    }

    /* ======================================================================
     *  Rendering
     * ====================================================================*/

    /** Widget-local paint. */
    public abstract void draw(Painter painter);

    /**
     * Asks the hosting panel to repaint the given rectangle, relative to
     * this widget's position in the panel.
     */
    public final void drawAt(int x, int y, int clipW, int clipHeight) {
        if (isAttached()) {
            // For ItemContainer hosts the rectangle is shifted by this item's offset, so y is
            // relative to the widget's own top.
            int origin = (parent instanceof ItemContainer)
                    ? ((ItemContainer) parent).getItemOffset(this)
                    : 0;
            parent.repaintRegion(x, origin + y, clipW, clipHeight);
        }
    }

    /**
     * Pushes a redraw of the widget's current screen rectangle to the hosting
     * panel. No-op when not attached.
     */
    public void refresh() {
        if (isAttached()) {
            int origin = (parent instanceof ItemContainer)
                    ? ((ItemContainer) parent).getItemOffset(this)
                    : 0;
            // The repaint covers the full configured width and the current getHeight2(), so a
            // height change must repaint before and after it.
            parent.repaintRegion(0, origin, ScreenManager.configA, getHeight2());
        }
    }
}
