package unnamed;

import java.util.Vector;

/**
 * Runs a popup list of MenuItems. showItems sizes and places the box for the given items and opens
 * it; update is then called once per frame to move the selection with keys, scroll by dragging,
 * pick by tapping and run the chosen item's action. Scroll state lives in static fields, so all
 * instances share one scroll position and one limit. active goes false whenever the list closes,
 * whether by a choice or by cancel.
 */
public final class MenuSelector {
    public static int scrollPosition;
    public static int savedScroll;
    public static int rowsVisible;
    public static int rowsTotal;
    public static int maxScrollPosition;
    /** Scroll easing state for GameCanvas.updateFrame: the last step in sixteenths, and its carried remainder. */
    public static int deltaAccumulator;
    public static int fractionPart;
    public boolean active;
    public Vector items;
    public int selectedIndex;
    public int left;
    public int top;
    public int width;
    public int height;
    public int bottom;
    public int rowSpacing;
    /**
     * Scroll position captured when a pointer press begins, used as the origin for the drag.
     */
    private int keyHoldTicks = 0;
    private boolean dragging = false;

    /**
     * Up and down wrap around the list and scroll so the selection sits two rows below the top.
     * With rows 20 pixels apart, index 5 gives 100 - 40 = 60 before clamping.
     */
    public final void update() {
        if (GameCanvas.keyPressedState[2]) {
            this.selectedIndex--;
            if (this.selectedIndex < 0) {
                this.selectedIndex = this.items.size() - 1;
            }

            scrollPosition = this.selectedIndex * (Screen.lineHeight + this.rowSpacing) - (Screen.lineHeight + this.rowSpacing) * 2;
        } else if (GameCanvas.keyPressedState[8]) {
            this.selectedIndex++;
            if (this.selectedIndex > this.items.size() - 1) {
                this.selectedIndex = 0;
            }

            scrollPosition = this.selectedIndex * (Screen.lineHeight + this.rowSpacing) - (Screen.lineHeight + this.rowSpacing) * 2;
        } else if (GameCanvas.keyPressedState[5]
                || GameCanvas.keyPressedState[12]
                || Screen.isButtonTapped((byte) 2)
                || Screen.isButtonTapped((byte) 0)) {
            // The list is closed before the action runs, so an action that opens a new list
            // through showItems leaves that list active. An empty list just closes.
            this.active = false;
            if (this.items.size() > 0) {
                ((MenuItem) this.items.elementAt(this.selectedIndex)).action.run();
            }
        } else if (GameCanvas.keyPressedState[13] || Screen.isButtonTapped((byte) 1)) {
            // Cancel closes the list without running anything.
            this.active = false;
        }

        if (GameCanvas.pointerPressed) {
            if (!this.dragging) {
                this.keyHoldTicks = savedScroll;
                this.dragging = true;
            }

            // Scrolls by how far the pointer has moved up since the press: pressed at y 200 and
            // now at 170 adds 30 to the starting scroll.
            scrollPosition = this.keyHoldTicks + (GameCanvas.pointerPressY - GameCanvas.pointerY);
        }

        if (GameCanvas.pointerDragged) {
            this.dragging = false;
            // A release that moved less than 10 pixels inside the box counts as a tap. The first
            // tap on a row selects it, and a second tap on the already selected row runs it.
            if (Math.abs(GameCanvas.pointerPressY - GameCanvas.pointerY) < 10
                    && GameCanvas.isPointerInRect(this.left, this.top, this.width, this.height)) {
                this.dragging = false;
                int touchedIndex = (GameCanvas.pointerY - this.bottom + savedScroll)
                        / (Screen.lineHeight + this.rowSpacing);
                if (this.selectedIndex != touchedIndex) {
                    this.selectedIndex = touchedIndex;
                } else {
                    this.active = false;
                    if (this.items.size() > 0) {
                        ((MenuItem) this.items.elementAt(this.selectedIndex)).action.run();
                    }
                }
            }
        }

        // Scroll is clamped into the range 0 through maxScrollPosition.
        if (scrollPosition > maxScrollPosition) {
            scrollPosition = maxScrollPosition;
        }

        if (scrollPosition < 0) {
            scrollPosition = 0;
        }

        // savedScroll, the base for dragging and for the tap hit test, is refreshed only when the
        // selection is on the first or last row.
        if (this.selectedIndex == this.items.size() - 1 || this.selectedIndex == 0) {
            savedScroll = scrollPosition;
        }

        Screen.clearInput();
    }

    public final void showItems(Vector items, int alignment) {
        this.items = items;
        if (GameCanvas.isSmallScreen) {
            this.rowSpacing = 10;
        } else {
            this.rowSpacing = 0;
        }

        this.width = 0;
        this.height = 0;

        for (int i = 0; i < items.size(); i++) {
            MenuItem item = (MenuItem) items.elementAt(i);
            int itemWidth = Fonts.textFont.stringWidth(item.label);
            if (itemWidth > this.width) {
                this.width = itemWidth;
            }

            this.height += Screen.lineHeight + this.rowSpacing;
        }

        // Box width is the widest label plus 10, but at least 115; height is one row pitch per
        // item plus 4.
        this.width += 10;
        if (this.width < 115) {
            this.width = 115;
        }

        this.height += 4;
        int totalHeight = this.height;
        // Alignment 0 pins the box 2 pixels from the left, 1 pins it 2 pixels from the right, and
        // any other value centres it. A screen width of 240 and box width of 115 give left 120 -
        // 57 = 63.
        if (alignment == 0) {
            this.left = 2;
        } else if (alignment == 1) {
            this.left = GameCanvas.screenWidth - this.width - 2;
        } else {
            this.left = (GameCanvas.screenWidth >> 1) - (this.width >> 1);
        }

        this.top = GameCanvas.screenHeight - 21 - totalHeight - 6 - this.rowSpacing;
        this.bottom = GameCanvas.screenHeight - (Screen.lineHeight + this.rowSpacing);
        // Small screens fit as many rows as the height below the bar allows; other screens always
        // allow 7. Longer lists shrink the box to that many rows and scroll.
        int maxVisibleRows = (GameCanvas.screenHeight - Screen.barHeight - 10) / (this.rowSpacing + Screen.lineHeight);
        if (!GameCanvas.isSmallScreen) {
            maxVisibleRows = 7;
        }

        if (items.size() > maxVisibleRows) {
            this.top = GameCanvas.screenHeight
                    - (Screen.lineHeight + this.rowSpacing) * maxVisibleRows
                    - 31
                    - this.rowSpacing;
            this.height = (this.rowSpacing + Screen.lineHeight) * maxVisibleRows + 4;
        }

        if (GameCanvas.screenHeight < 200 && !GameCanvas.isSmallScreen) {
            this.top += 10;
        }

        this.active = true;
        this.selectedIndex = 0;
        // The scroll limit is the height of the rows that don't fit. With 10 items, 7 visible and
        // 20-pixel rows it is 60; shorter lists give 0.
        maxScrollPosition = this.items.size()
                * (this.rowSpacing + Screen.lineHeight)
                - (this.rowSpacing + Screen.lineHeight) * maxVisibleRows;
        if (maxScrollPosition < 0) {
            maxScrollPosition = 0;
        }

        scrollPosition = 0;
        savedScroll = 0;
    }
}
