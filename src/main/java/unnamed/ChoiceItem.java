/*
 * Keeps the entries in three parallel arrays (text, image, mark) that share one count and grow
 * four slots at a time. Exclusive, implicit and popup modes track a single selectedIndex, while
 * multiple mode keeps per-entry marks plus a separate focusIndex for the highlight. Every public
 * change runs under ScreenManager.STATE_LOCK and ends in changed(), which lays the rows out again
 * and reports the height difference either to the owning list screen or through onEvent. Rows are
 * stacked top to bottom, so row positions, scrolling, traversal and drawing all work from the same
 * rowHeight/rowTop sums.
 */
package unnamed;

/**
 * Entries of text and image with a selection (LCDUI ChoiceGroup): a form item, and the model that
 * the list screen (GuardedBuffer) draws and moves through. Modes: 1 exclusive, 2 multiple,
 * 3 implicit (lists only), 4 popup.
 */
public class ChoiceItem extends Widget3 implements Choice {
    private final int mode;
    /**
     * Only the first count slots of these arrays hold entries; the slots past count are spare
     * capacity.
     */
    private String[] strings = new String[4];
    private Image[] images = new Image[4];
    /** Marks of a multiple choice; the other modes keep their one selection in selectedIndex. */
    private boolean[] marked = new boolean[4];
    private int count;
    /**
     * Stays -1 in multiple mode, and in the other modes only while the choice is empty.
     */
    private int selectedIndex = -1;
    /** Highlighted entry of a multiple choice. */
    private int focusIndex;
    /**
     * When set, height changes go to this list screen instead of to onEvent.
     */
    private ScrollPanel owner;
    private int width;
    /**
     * These cached heights come from the last layout; changed() compares new values against them.
     */
    private int contentHeight;
    private int totalHeight;

    public ChoiceItem(String label, int mode, String[] strings, Image[] images, boolean implicitAllowed) {
        super(label, 1);
        // Implicit mode (3) is accepted only when the caller allows it, and an images array must
        // pair one image with each string.
        if (mode < 1 || mode > 4 || mode == 3 && !implicitAllowed || images != null && images.length != strings.length) {
            throw new IllegalArgumentException();
        }
        this.mode = mode;
        synchronized (ScreenManager.STATE_LOCK) {
            for (int i = 0; i < strings.length; i++) {
                // insertEntry is called directly rather than append, so the constructor does no
                // per-entry relayout or height report.
                insertEntry(i, strings[i], images != null ? images[i] : null);
            }
        }
    }

    /** The list screen this choice is the model of. */
    public void setOwner(ScrollPanel owner) {
        this.owner = owner;
    }

    public int getMode() {
        return this.mode;
    }

    /** A list notifies its listener on the select key only in implicit mode. */
    public boolean shouldNotify() {
        return this.mode == 3 && this.count > 0;
    }

    private void checkIndex(int index) {
        if (index < 0 || index >= this.count) {
            throw new IndexOutOfBoundsException();
        }
    }

    private void insertEntry(int index, String string, Image image) {
        // A null string is rejected before any array is touched, so a failed insert leaves the
        // choice unchanged.
        if (string == null) {
            throw new NullPointerException();
        }
        // Growth example: with 4 entries in 4 slots, all three arrays are copied into new 8-slot
        // arrays.
        if (this.count == this.strings.length) {
            String[] newStrings = new String[this.count + 4];
            Image[] newImages = new Image[this.count + 4];
            boolean[] newMarked = new boolean[this.count + 4];
            System.arraycopy(this.strings, 0, newStrings, 0, this.count);
            System.arraycopy(this.images, 0, newImages, 0, this.count);
            System.arraycopy(this.marked, 0, newMarked, 0, this.count);
            this.strings = newStrings;
            this.images = newImages;
            this.marked = newMarked;
        }
        // Shifts the tail one slot right to open a gap; when inserting at the end (index == count)
        // the copy length is 0.
        System.arraycopy(this.strings, index, this.strings, index + 1, this.count - index);
        System.arraycopy(this.images, index, this.images, index + 1, this.count - index);
        System.arraycopy(this.marked, index, this.marked, index + 1, this.count - index);
        this.strings[index] = string;
        this.images[index] = image;
        this.marked[index] = false;
        this.count++;
        // The first entry of a single-selection choice becomes the selected one.
        if (this.mode != 2) {
            if (this.selectedIndex == -1) {
                this.selectedIndex = 0;
            } else if (this.selectedIndex >= index) {
                this.selectedIndex++;
            }
        }
        // focusIndex starts at 0 and the first entry leaves it there; a later insert at or before
        // the highlight shifts it to follow its entry.
        if (this.count > 1 && this.focusIndex >= index) {
            this.focusIndex++;
        }
    }

    /** Lays the entries out again and reports the change of height to whoever shows them. */
    private void changed() {
        // The old heights are kept so only the change is reported; getSize refreshes both cached
        // fields.
        int oldContent = this.contentHeight;
        int oldTotal = this.totalHeight;
        getSize(this.width);
        if (this.owner != null) {
            // The list screen is told only the change in content height, because the label row is
            // not part of a list's content.
            this.owner.onScroll(null, 0, 0, this.contentHeight - oldContent);
        } else {
            onEvent(0, 0, this.totalHeight - oldTotal);
        }
    }

    @Override
    public int append(String string, Image image) {
        synchronized (ScreenManager.STATE_LOCK) {
            // Appending inserts at position count, so the returned count - 1 is the new entry's
            // index.
            insertEntry(this.count, string, image);
            changed();
            return this.count - 1;
        }
    }

    @Override
    public void insert(int index, String string, Image image) {
        synchronized (ScreenManager.STATE_LOCK) {
            // An index equal to count is allowed and behaves like append.
            if (index < 0 || index > this.count) {
                throw new IndexOutOfBoundsException();
            }
            insertEntry(index, string, image);
            changed();
        }
    }

    @Override
    public void set(int index, String string, Image image) {
        synchronized (ScreenManager.STATE_LOCK) {
            checkIndex(index);
            if (string == null) {
                throw new NullPointerException();
            }
            this.strings[index] = string;
            this.images[index] = image;
            changed();
        }
    }

    @Override
    public void delete(int index) {
        synchronized (ScreenManager.STATE_LOCK) {
            checkIndex(index);
            // count is decremented first, so count - index is exactly the number of entries after
            // the deleted one that move left.
            this.count--;
            System.arraycopy(this.strings, index + 1, this.strings, index, this.count - index);
            System.arraycopy(this.images, index + 1, this.images, index, this.count - index);
            System.arraycopy(this.marked, index + 1, this.marked, index, this.count - index);
            // The freed tail slot's references are dropped; its mark is overwritten on the next
            // insert.
            this.strings[this.count] = null;
            this.images[this.count] = null;
            // A single-selection choice keeps one selected entry while it has any.
            if (this.selectedIndex > index || this.selectedIndex == this.count) {
                this.selectedIndex--;
            }
            // Unlike the selection, the highlight is never moved below 0.
            if (this.focusIndex > index || this.focusIndex == this.count && this.focusIndex > 0) {
                this.focusIndex--;
            }
            changed();
        }
    }

    @Override
    public String getString(int index) {
        synchronized (ScreenManager.STATE_LOCK) {
            checkIndex(index);
            return this.strings[index];
        }
    }

    @Override
    public Image getImage(int index) {
        synchronized (ScreenManager.STATE_LOCK) {
            checkIndex(index);
            return this.images[index];
        }
    }

    @Override
    public int getSelectedIndex() {
        return this.mode == 2 ? -1 : this.selectedIndex;
    }

    /** A multiple choice marks or unmarks the entry; the others select it when selected is true. */
    @Override
    public void setSelectedIndex(int index, boolean selected) {
        synchronized (ScreenManager.STATE_LOCK) {
            checkIndex(index);
            if (this.mode == 2) {
                this.marked[index] = selected;
            } else if (selected) {
                this.selectedIndex = index;
            }
            changed();
        }
    }

    @Override
    public boolean isSelected(int index) {
        synchronized (ScreenManager.STATE_LOCK) {
            checkIndex(index);
            return this.mode == 2 ? this.marked[index] : index == this.selectedIndex;
        }
    }

    @Override
    public int getSelectedFlags(boolean[] flags) {
        synchronized (ScreenManager.STATE_LOCK) {
            if (flags.length < this.count) {
                throw new IllegalArgumentException();
            }
            int selected = 0;
            // The loop runs over the whole flags array, so slots beyond count are set to false.
            for (int i = 0; i < flags.length; i++) {
                flags[i] = i < this.count && isSelected(i);
                if (flags[i]) {
                    selected++;
                }
            }
            return selected;
        }
    }

    /** A single-selection choice takes the first flag set, or the first entry when none is. */
    @Override
    public void setSelectedFlags(boolean[] flags) {
        synchronized (ScreenManager.STATE_LOCK) {
            if (flags.length < this.count) {
                throw new IllegalArgumentException();
            }
            if (this.mode == 2) {
                System.arraycopy(flags, 0, this.marked, 0, this.count);
            } else if (this.count > 0) {
                this.selectedIndex = 0;
                // Scanning from the last entry to the first lets the lowest set flag win; for
                // example, flags {false, true, true} select entry 1.
                for (int i = this.count - 1; i >= 0; i--) {
                    if (flags[i]) {
                        this.selectedIndex = i;
                    }
                }
            }
            changed();
        }
    }

    @Override
    public int size() {
        return this.count;
    }

    private int focused() {
        return this.mode == 2 ? this.focusIndex : this.selectedIndex;
    }

    private int rowHeight(int index) {
        Image image = this.images[index];
        // Row height is the text line height or the image height, whichever is taller, plus 2; for
        // example, line height 14 with a 16-px image gives 18.
        return Math.max(ScrollPanel.lineHeight, image != null ? image.getHeight() : 0) + 2;
    }

    private int rowTop(int index) {
        // Sums the heights of the rows above the given index, so rowTop(count) is the height of
        // all entries together.
        int top = 0;
        for (int i = 0; i < index; i++) {
            top += rowHeight(i);
        }
        return top;
    }

    /** Height of all entries laid out in the given width. */
    public int getContentHeight(int width) {
        this.width = width;
        this.contentHeight = rowTop(this.count);
        return this.contentHeight;
    }

    public int getContentBottom() {
        return this.contentHeight;
    }

    /** The scroll that keeps the highlighted entry in a view of the given height. */
    public int getScrollTop(int scroll, int height) {
        int index = focused();
        if (index < 0 || index >= this.count) {
            return scroll;
        }
        // Example with 18-px rows: entry 3 spans 54 to 72, so with scroll 0 and height 60 the
        // result is 12, which is just enough to show its bottom edge.
        int top = rowTop(index);
        int bottom = top + rowHeight(index);
        if (top < scroll) {
            return top;
        }
        return bottom > scroll + height ? bottom - height : scroll;
    }

    /**
     * Moves the highlight one entry up (1) or down (6) and returns how far the view between
     * scrollY and bottomY must scroll to show it, or -1 when there is no entry that way.
     */
    public int handleTraversal(int direction, int scrollY, int bottomY, boolean wrap, boolean notify) {
        synchronized (ScreenManager.STATE_LOCK) {
            // Direction 1 moves up and any other value moves down.
            int index = focused() + (direction == 1 ? -1 : 1);
            // At either end the highlight stays where it is and -1 is returned.
            if (index < 0 || index >= this.count) {
                return -1;
            }
            if (this.mode == 2) {
                this.focusIndex = index;
            } else {
                this.selectedIndex = index;
            }
            int top = rowTop(index);
            int bottom = top + rowHeight(index);
            if (direction == 1) {
                // Example: moving up to a row whose top is 40 while scrollY is 50 returns 10; a
                // row that is already visible returns 0.
                return top < scrollY ? scrollY - top : 0;
            }
            return bottom > bottomY ? bottom - bottomY : 0;
        }
    }

    /** Draws the entries inside the clip; the highlighted one inverted, marks before the text. */
    public void drawContent(Painter g) {
        // getClipX returns the clip's y.
        int clipTop = g.getClipX();
        int clipBottom = clipTop + g.getClipHeight();
        int y = 0;
        // Drawing stops at the first row that starts below the clip, and rows that end above the
        // clip are skipped.
        for (int i = 0; i < this.count && y < clipBottom; i++) {
            int height = rowHeight(i);
            if (y + height > clipTop) {
                boolean focused = i == focused();
                // The highlighted row uses colour 0 behind its text and configC for the text
                // itself; every other row uses the reverse.
                g.setColor(focused ? 0 : ScreenManager.configC);
                g.drawOval(0, y, this.width, height);
                int x = 2;
                if (this.images[i] != null) {
                    // Anchor 20 is LCDUI TOP|LEFT, so the image's top-left corner is placed 1 px
                    // below the row's top.
                    g.drawTexture(this.images[i], x, y + 1, 20);
                    x += this.images[i].getWidth() + 2;
                }
                String mark = this.mode == 2 ? (this.marked[i] ? "[x] " : "[ ] ")
                        : this.mode == 1 ? (i == this.selectedIndex ? "(o) " : "( ) ") : "";
                g.setTextStyle(ScrollPanel.fontMetrics);
                g.setColor(focused ? ScreenManager.configC : 0);
                g.drawText(mark + this.strings[i], x, y + 1, 20);
            }
            y += height;
        }
    }

    @Override
    public int getSize(int width) {
        // The total height is the label's laid-out height plus the entries' height; this call also
        // stores the width that drawContent uses.
        this.totalHeight = this.children[0].setWidth(width) + getContentHeight(width);
        return this.totalHeight;
    }

    @Override
    public int getHeight2() {
        return this.totalHeight;
    }

    @Override
    public void draw(Painter g) {
        this.children[0].draw(g, false, false);
        int labelHeight = this.children[0].getHeight();
        // The content is drawn shifted below the label, and the translation is undone afterwards
        // so the caller's origin is unchanged.
        g.translate(0, labelHeight);
        drawContent(g);
        g.translate(0, -labelHeight);
    }
}
