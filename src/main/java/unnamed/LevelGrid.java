/*
 * Scrollable grid of item cells. handleInput moves a selection by keys or taps and sets a scroll
 * target, updateScroll eases the offset toward it each tick, and render draws every cell, its
 * count and a selection oval shifted by that offset. The four scroll fields are static, so every
 * grid shares one offset and target. render records the origin that handleInput uses for
 * hit-testing, so taps map correctly only after a render.
 */
package unnamed;

public final class LevelGrid {
    /**
     * Scroll target in pixels, set by key navigation and dragging; scrollBase follows it.
     */
    private static int scrollX;
    /**
     * Offset actually applied by render, moved toward scrollX by updateScroll.
     */
    private static int scrollBase;
    /**
     * Leftover sixteenths of a pixel carried between updateScroll calls.
     */
    private static int scrollRemainder;
    private static int scrollDelta;
    public int selected;
    private int originX;
    private int originY;
    private int padding = 4;
    private int dragStart = 0;
    private boolean wasDragging = false;
    private int[] values;
    private int cellSize;
    private int count;
    private int halfCell;
    private int innerSize;
    private int pitch;
    private int columns;
    private int rows;
    public int gridWidth;
    private int viewHeight;
    private int spacing;
    private boolean scrollable;

    public LevelGrid(int[] values, int columns, int visibleRows) {
        this.values = values;
        this.cellSize = 4;
        this.count = values.length;
        this.halfCell = this.cellSize / 2;
        // On a small screen cells are 37 pixels inside with icons inset by 9; otherwise they are
        // 16 pixels with no inset.
        if (!GameCanvas.isSmallScreen) {
            this.innerSize = 16;
            this.padding = 0;
        } else {
            this.innerSize = 37;
            this.padding = 9;
        }

        // Cell pitch: 20 pixels on large screens, 41 on small ones.
        this.pitch = this.cellSize + this.innerSize;

        this.columns = columns;
        // Ceiling division, for example 10 values in 4 columns give 2 rows plus 1 for the partial
        // row, so 3.
        this.rows = values.length / columns;
        if (values.length % columns != 0) {
            this.rows++;
        }
        // Example on a small screen with 4 columns: 4 * 41 = 164 pixels.
        this.gridWidth = columns * (this.cellSize + this.innerSize);
        this.viewHeight = visibleRows * (this.cellSize + this.innerSize);
        if (GameCanvas.isSmallScreen) {
            this.viewHeight -= 2;
        }

        // Addition binds tighter than the shift, so this is twice the pitch, for example (4 + 37)
        // * 2 = 82.
        this.spacing = this.cellSize + this.innerSize << 1;
        this.scrollable = true;
    }

    public final void handleInput() {
        // Up and down move a whole row and stop at the first or last cell; left and right move one
        // cell and wrap, so right from the last cell returns to 0.
        if (GameCanvas.keyPressedState[2]) {
            Screen.isPaused = false;
            this.selected -= this.columns;
            if (this.selected < 0) {
                this.selected = 0;
            }
        }

        if (GameCanvas.keyPressedState[8]) {
            Screen.inputLocked = false;
            this.selected += this.columns;
            if (this.selected > this.values.length - 1) {
                this.selected = this.values.length - 1;
            }
        }

        if (GameCanvas.keyPressedState[4]) {
            Screen.inTransition = false;
            this.selected--;
            if (this.selected < 0) {
                this.selected = this.values.length - 1;
            }
        }

        if (GameCanvas.keyPressedState[6]) {
            Screen.hasFocus = false;
            this.selected++;
            if (this.selected > this.values.length - 1) {
                this.selected = 0;
            }
        }

        // Keep the selected row inside the visible area.
        if (this.scrollable && (GameCanvas.keyPressedState[2] || GameCanvas.keyPressedState[4] || GameCanvas.keyPressedState[6]
                || GameCanvas.keyPressedState[8])) {
            // Example with 41-pixel rows and 4 columns: cell 9 is in row 2, spanning 82 to 123;
            // with a view of 80 and offset 0 the target becomes 43 so the row's bottom edge meets
            // the view's.
            int rowHeight = this.cellSize + this.innerSize;
            int rowTop = this.selected / this.columns * rowHeight;
            int rowBottom = rowTop + rowHeight;
            if (rowBottom > scrollBase + this.viewHeight) {
                scrollX = rowBottom - this.viewHeight;
            } else if (rowTop < scrollBase) {
                scrollX = rowTop;
            }
        }

        // Touch hit-testing and the drag limit use 41-pixel rows (cellSize + 37) on every screen
        // size.
        int rowHeight = this.cellSize + 37;
        if (GameCanvas.pointerPressed) {
            // The drag is anchored to the offset at the first frame of the press; pointerDragged
            // clears the anchor for the next drag.
            if (!this.wasDragging) {
                this.dragStart = scrollBase;
                this.wasDragging = true;
            }

            // Moving the pointer up from where it was pressed raises the target, scrolling the
            // content up.
            scrollX = this.dragStart + (GameCanvas.pointerPressY - GameCanvas.pointerY);
            if (scrollX < 0) {
                scrollX = 0;
            }

            if (scrollX > this.rows * rowHeight - this.viewHeight) {
                scrollX = this.rows * rowHeight - this.viewHeight;
            }
        }

        if (GameCanvas.pointerDragged) {
            this.wasDragging = false;
            // A pointer that moved less than 10 pixels and lies inside the grid counts as a tap.
            if (Math.abs(GameCanvas.pointerPressY - GameCanvas.pointerY) < 10
                    && GameCanvas.isPointerInRect(this.originX, this.originY, this.gridWidth, this.viewHeight)) {
                // Converts the pointer to content coordinates using the target offset.
                int pointerY = scrollX + GameCanvas.pointerY - this.originY;
                // Row times columns plus column: with content y 90, x offset 50 and halfCell 2,
                // (88 / 41) * 4 + 48 / 41 = 2 * 4 + 1 = 9.
                int col = (pointerY - this.halfCell) / rowHeight * this.columns
                        + (GameCanvas.pointerX - this.originX - this.halfCell) / rowHeight;
                // Tapping the cell that is already selected runs the active screen's button action
                // before the selection is updated.
                if (col == this.selected) {
                    if (GameCanvas.activeScreen == ItemUpgradeScreen.instance && ItemUpgradeScreen.instance.leftButton != null) {
                        ItemUpgradeScreen.instance.leftButton.action.run();
                    }

                    if (GameCanvas.activeScreen == CharacterSelectScreen.instance
                            && CharacterSelectScreen.instance.middleButton != null) {
                        CharacterSelectScreen.instance.middleButton.action.run();
                    }
                }

                this.selected = col;
                if (this.selected < 0) {
                    this.selected = 0;
                }

                if (this.selected > this.values.length - 1) {
                    this.selected = this.values.length - 1;
                }
            }
        }
    }

    public final void render(int originX, int originY, Painter surface, int[] counts) {
        // Stored for handleInput's tap hit-testing.
        this.originX = originX;
        this.originY = originY;
        if (this.scrollable) {
            surface.fillRect(originX - 2, originY - 2, this.gridWidth + 4, this.viewHeight + 18);
            surface.setColor(4156571);
            surface.drawRoundRect(originX - 2, originY - 2, this.gridWidth + 4, this.viewHeight + 6, 6, 7);
            // From here cells are drawn in content coordinates, shifted up by the current offset.
            surface.translate(0, -scrollBase);
        }

        if (GameCanvas.isSmallScreen) {
            surface.setColor(16765769);
        } else {
            // Large screens blink the outline: black for 3 of every 5 frames, white for the other
            // 2.
            surface.setColor(GameCanvas.frameCounter % 5 <= 2 ? 0 : 16777215);
        }

        int rowHeight = GameCanvas.isSmallScreen ? this.cellSize + 37 : this.pitch;
        int currentRow = 0;
        int col = 0;

        // Cells are laid out row-major; col wraps to 0 after columns - 1 and the row advances.
        for (int i = 0; i < this.count; i++) {
            int cellX = originX + col * rowHeight + this.halfCell;
            int cellY = originY + currentRow * rowHeight + this.halfCell;
            if (this.selected == i) {
                int outlineX = GameCanvas.isSmallScreen ? cellX - 2 : cellX - 1;
                int outlineY = GameCanvas.isSmallScreen ? cellY - 2 : cellY - 1;
                surface.drawOval(outlineX, outlineY, this.innerSize + this.halfCell, this.innerSize + this.halfCell);
            }

            // The rectangle is given in content coordinates, so adding scrollBase places it over
            // the visible window.
            surface.fillRect(originX, originY + scrollBase, this.gridWidth, this.viewHeight);
            ItemRenderer.draw(surface, this.values[i], this.padding + cellX, this.padding + cellY);
            int count = counts[i];
            // counts[i] is read before the length test, so counts must be at least as long as
            // values; a negative count hides the number.
            if (count >= 0 && i <= counts.length - 1) {
                Fonts.digitFont.drawText(surface, String.valueOf(count), cellX + this.padding + 9, cellY + this.padding + 10, 0);
            }

            col++;
            if (col > this.columns - 1) {
                currentRow++;
                col = 0;
            }
        }

        if (this.scrollable) {
            // Undoes the earlier translation so later drawing is back in screen coordinates.
            surface.translate(0, scrollBase);
            surface.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        }
    }

    public final void updateScroll() {
        if (this.scrollable) {
            int current = scrollBase;
            int target = scrollX;
            if (current != target) {
                // Eases the offset toward the target, carrying the remainder in sixteenths.
                int delta = scrollDelta = (target - current) << 2;
                // Each call closes a quarter of the gap: from 0 toward 100 the offset goes to 25,
                // then 43 with 12 sixteenths carried. The right shift and the & 15 split a
                // negative total the same way, so moving up works too.
                int total = delta + scrollRemainder;
                scrollBase = current + (total >> 4);
                scrollRemainder = total & 15;
            }
        }
    }
}
