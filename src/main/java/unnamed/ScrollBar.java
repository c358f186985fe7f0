/*
 * A widget made of a text label (its first child) above a row of bars showing a position between 0
 * and capacity. The capacity is spread over as many 8 px bars as the configured width allows. Each
 * bar stands for pageStep units and is drawn filled once the position reaches its end. When
 * scrollable, key codes 2 and 5 step the position down or up and the parent is sent it as a
 * percentage. State changes lock ScreenManager.STATE_LOCK.
 */
package unnamed;

public class ScrollBar extends Widget3 {

    // Tallest bar, measured from the baseline.
    private static final int BAR_HEIGHT = 0x00000019;
    // Horizontal stride of one bar.
    private static final int CELL_SIZE = 0x00000008;
    /**
     * capacity stays positive and position stays within 0..capacity; visibleCount is the number of
     * bars and pageStep the units each bar covers.
     */
    private int capacity;
    private int visibleCount;
    private int pageStep;
    /**
     * totalHeight is the label height plus a fixed 30; getSize sets it and setText adjusts it.
     */
    private int totalHeight;
    private boolean scrollable;
    private int position;

    public ScrollBar(String text, boolean scrollable, int capacity, int position) {
        super(text, 0x00000001);
        synchronized (ScreenManager.STATE_LOCK) {
            this.scrollable = scrollable;
            this.position = position;
            setCapacity(capacity);
        }
    }

    private int clampPosition() {
        if (position < 0x00000000) {
            position = 0x00000000;
        } else if (position > capacity) {
            position = capacity;
        }
        return position;
    }

    private void computeVisibleCount() {
        // Fits as many 8 px cells as the configured width allows after one cell of margin, capped
        // at capacity; a width of 100 gives (100 - 8) / 8 = 11.
        visibleCount = (ScreenManager.configA - CELL_SIZE) / CELL_SIZE;
        if (visibleCount > capacity) {
            visibleCount = capacity;
        }
    }

    // Spreads the capacity evenly over the bars that fit.
    private void computePageStep() {
        this.pageStep = 0x00000001;
        if (capacity > visibleCount) {
            // Rounds up so every unit falls in some bar, then recounts the bars needed. Example:
            // capacity 30 over 11 bars gives pageStep 3 and 10 bars.
            pageStep = capacity / visibleCount;
            if (capacity % visibleCount != 0x00000000) {
                pageStep++;
            }
            visibleCount = capacity / pageStep;
            if (capacity % pageStep != 0x00000000) {
                visibleCount++;
            }
        }
    }

    private void notifyScrollChanged() {
        if (isActive()) {
            if (scrollable) {
                // The percentage of capacity is raised to 1 when the position is past zero but
                // rounds down, as with position 1 of 200.
                int percent = position * 0x00000064 / capacity;
                if (position > 0x00000000 && percent == 0x00000000) {
                    percent = 0x00000001;
                }
                getParent().setScrollPercent(percent, 0x00000032);
            }
        }
    }

    private void setCapacity(int capacity) {
        // Requiring a positive capacity keeps the division in notifyScrollChanged from dividing by
        // zero.
        if (capacity <= 0x00000000) {
            throw new IllegalArgumentException();
        }
        this.capacity = capacity;
        clampPosition();
        computeVisibleCount();
        computePageStep();
        // Reports the change using totalHeight less the fixed 30, which is the label height as
        // last measured.
        onEvent(0x00000000, totalHeight - 0x0000001E, 0x00000000);
    }

    @Override
    public void setText(String text) {
        synchronized (ScreenManager.STATE_LOCK) {
            super.setText(text);
            // The label returns how much its height changed; totalHeight is adjusted by that
            // amount and the change is reported.
            int added = ((WrappedText) children[0]).setText(text);
            totalHeight += added;
            onEvent(0x00000000, 0x00000000, added);
        }
    }

    @Override
    public int getSize(int width) {
        // Measuring resets totalHeight to 30 plus the label height wrapped to the given width.
        totalHeight = 0x0000001E;
        totalHeight += children[0].setWidth(width);
        return totalHeight;
    }

    public int getCapacity() {
        return capacity;
    }

    public int getPosition() {
        return position;
    }

    public boolean isScrollable2() {
        return scrollable;
    }

    public void resize(int capacity) {
        synchronized (ScreenManager.STATE_LOCK) {
            setCapacity(capacity);
        }
    }

    public void setPosition(int position) {
        synchronized (ScreenManager.STATE_LOCK) {
            this.position = position;
            clampPosition();
            onEvent(0x00000000, totalHeight - 0x0000001E, 0x00000000);
        }
    }

    @Override
    public void refresh() {
        if (!isActive()) {
            getParent().setScrollPercent(0x00000000, 0x00000064);
        }
        super.refresh();
    }

    @Override
    public int getHeight2() {
        return totalHeight;
    }

    @Override
    public boolean handleKey(int key) {
        if (!scrollable) {
            return false;
        }
        if (ScreenManager.readIntA(key) != 0x00000002 && ScreenManager.readIntA(key) != 0x00000005) {
            return false;
        }
        int prev = position;
        // Bar whose fill state changes with this step, if any.
        int activeThumb = -1;
        // A bar's fill changes when the position crosses a multiple of pageStep, or leaves or
        // reaches capacity. Example with pageStep 3: stepping down from 6 affects bar 1, which is
        // filled only while the position is at least 6, and stepping up from 5 to 6 affects the
        // same bar.
        if (ScreenManager.readIntA(key) == 2) {
            if (position % pageStep == 0x00000000) {
                activeThumb = position / pageStep - 0x00000001;
            } else if (position == capacity) {
                activeThumb = visibleCount - 0x00000001;
            }
            position--;
        } else {
            position++;
            if (position % pageStep == 0x00000000) {
                activeThumb = position / pageStep - 0x00000001;
            } else if (position == capacity) {
                activeThumb = visibleCount - 0x00000001;
            }
        }
        clampPosition();
        // If a bar changes, only its area below the label is redrawn. Otherwise the parent is sent
        // the new percentage, including after a step at either end that clamping undid.
        if (activeThumb >= 0x00000000 && activeThumb < visibleCount) {
            drawAt(activeThumb * CELL_SIZE + 0x00000006, children[0].getHeight(), 0x00000006, 0x0000001B);
        } else {
            notifyScrollChanged();
        }
        // Returns whether the key actually moved the position, so it returns false at either end.
        return position != prev;
    }

    @Override
    public void draw(Painter painter) {
        painter.setColor(ScreenManager.configC);
        painter.drawOval(painter.getClipLeft(), 0x00000000, painter.getClipWidth(), totalHeight);
        int labelHeight = children[0].getHeight();
        if (painter.getClipX() < labelHeight) {
            children[0].draw(painter, false, false);
        }
        painter.translate(0x00000000, labelHeight);
        // Drawing starts at the cell under the clip's left edge and stops after the last bar.
        int lastCell = visibleCount;
        int cell = 0x00000000;
        if (painter.getClipLeft() > 0x00000000) {
            cell = (painter.getClipLeft() - 0x00000006) / CELL_SIZE;
        }
        // A clip exactly one bar wide repaints only that bar.
        if (painter.getClipWidth() == 0x00000005) {
            lastCell = cell + 0x00000001;
        }
        // Bars are black when active and grey otherwise.
        if (isActive()) {
            painter.setColor(0x00000000);
        } else {
            painter.setColor(0x00606060);
        }
        int span = visibleCount - 0x00000001;
        int spanSquared = span * span;
        for (; cell < lastCell; cell++) {
            int barHeight;
            if (scrollable && visibleCount > 0x00000001) {
                // Bar heights rise along a curve from left to right.
                barHeight = ((span - cell) * cell << 0x00000001) / spanSquared + 0x00000005 + cell * 0x00000014 * cell / spanSquared;
            } else {
                barHeight = BAR_HEIGHT;
            }
            // A bar is filled once the position reaches the end of its span, and every bar is
            // filled at capacity; bars are bottom-aligned at BAR_HEIGHT.
            if (pageStep * (cell + 0x00000001) <= position || position == capacity) {
                painter.drawOval(cell * CELL_SIZE + 0x00000006, BAR_HEIGHT - barHeight, 0x00000005, barHeight);
            } else if (isActive()) {
                painter.drawLine(cell * CELL_SIZE + 0x00000006, BAR_HEIGHT - barHeight, 0x00000005, barHeight);
            } else {
                painter.setStrokeStyle(0x00000001);
                painter.drawLine(cell * CELL_SIZE + 0x00000006, BAR_HEIGHT - barHeight, 0x00000005, barHeight);
                painter.setStrokeStyle(0x00000000);
            }
        }
        painter.translate(0x00000000, -labelHeight);
        // Each draw also sends the current percentage to the parent when the widget is active and
        // scrollable.
        notifyScrollChanged();
    }
}
