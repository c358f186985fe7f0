/*
 * Grid screen for picking a level, with tiles taken from CharacterSelectScreen.mapImages in cells
 * 90 pixels wide and 57 pixels high. show must run first: it sizes the grid, picks the starting
 * selection, computes the scroll bound and installs the menu buttons. Keys and taps change the
 * static selected index, updateTarget turns that index into a target scroll, and update eases
 * scrollPos toward the target each frame. reversed chooses which part of the map list is shown,
 * through the same base offset in paint and chooseLevel, and chooseLevel sends the absolute map
 * index.
 */
package unnamed;

public final class LevelSelectScreen2 extends Screen {

    public static LevelSelectScreen2 instance;
    /**
     * Scroll position that scrollPos eases toward; updateTarget and touch dragging keep it within
     * 0..maxScroll.
     */
    private int targetScroll4;
    private int scrollPos;
    /**
     * Sub-pixel remainder of the easing step, in sixteenths, carried from one frame to the next.
     */
    private int scrollFrac2;
    private int scrollDelta;
    /**
     * Index of the selected tile within the shown range. It is static, so it outlives any one
     * instance, and it becomes -1 after a tap past the last tile.
     */
    private static int selected;
    private static int centerX;
    private int maxScroll;
    private int columns;
    private int originX;
    private int rowCount;
    private int offsetX;
    /**
     * Sized from MapObjectManager.mapType when the class loads; the assignment inside this
     * initialiser also gives levelCount its first value.
     */
    private static int[] slotX = new int[levelCount = MapObjectManager.mapType];
    private static int cellPitch = 100;
    private static int cellWidth = 80;
    private static int cellHeight = 50;
    public boolean reversed;
    private static int[] slotOffsets;
    private static int levelCount;
    private int itemCount;
    private int savedScroll = 0;
    private boolean touchHeld = false;

    public LevelSelectScreen2() {
    }

    private void updateTarget() {
        // Places the selected row near the middle of the area below the bar. For example, selected
        // 7 with 3 columns is row 2, giving 2*57+60 = 174 minus (half the screen height less
        // barHeight), and the result is then clamped to 0..maxScroll.
        targetScroll4 = (selected / columns) * 57 + 60 - (GameCanvas.screenHeight / 2 - Screen.barHeight);
        if (targetScroll4 > maxScroll)
            targetScroll4 = maxScroll;
        if (targetScroll4 < 0)
            targetScroll4 = 0;
        // At either end of the list the scroll jumps instead of easing, so wrapping from last to
        // first does not animate across the whole grid.
        if (selected == itemCount - 1 || selected == 0)
            scrollPos = targetScroll4;
    }

    @Override
    public final void updateScroll() {
        if (scrollPos == targetScroll4)
            return;
        // Eases by a quarter of the gap each frame, in 1/16 fixed point. The gap times 4 is added
        // to the fraction, the whole part (>>4) moves scrollPos, and the low 4 bits are kept. For
        // example, a gap of 10 adds 40, moves 2 pixels and leaves 8 sixteenths.
        scrollDelta = (targetScroll4 - scrollPos) << 2;
        scrollFrac2 += scrollDelta;
        scrollPos = (scrollPos + (scrollFrac2 >> 4));
        scrollFrac2 &= 15;
    }

    @Override
    public final void paint(Painter g) {
        Display.drawBackground(g);
        // Clips below the 20-pixel header and shifts everything up by the scroll, so the tiles
        // pass under the header.
        g.setClip(0, 20, GameCanvas.screenWidth, GameCanvas.screenHeight - 20);
        g.translate(0, -scrollPos);

        // In reversed mode the shown tiles are the last mapIndexes.length maps, so image and name
        // lookups add this base; otherwise lookups start at map 0.
        int baseIndex = reversed ? MapObjectManager.mapType - CharacterSelectScreen.mapIndexes.length : 0;

        for (int i = 0; i < itemCount; i++) {
            int col = i % columns;
            int row = i / columns;
            // Centre of the tile: columns are 90 apart starting at originX, and rows are 57 apart
            // starting 60 down; each oval is centred on this point.
            int tileX = originX + col * 90;
            int tileY = 60 + row * 57;
            if (i == selected) {
                g.setColor(0x3838c2);
                g.drawOval(tileX - (cellWidth >> 1) - 5, tileY - (cellHeight >> 1) - 5, cellWidth + 10, cellHeight + 10);
            }
            g.setColor(0xffffff);
            g.drawOval(tileX - (cellWidth >> 1) + 1, tileY - (cellHeight >> 1) + 1, cellWidth - 2, cellHeight - 2);
            // A lookup that throws for this slot is swallowed, so the tile keeps only its outline.
            try {
                Image tile = CharacterSelectScreen.mapImages[i + baseIndex];
                if (tile != null) {
                    g.drawTexture(tile, tileX, tileY,3);
                    g.drawTexture(CharacterSelectScreen.mapFrame, tileX, tileY, 3);
                }
            } catch (Exception e) {
            }
        }

        // Resets the clip and translation so the fixed header and the base screen's chrome are
        // drawn unscrolled.
        g.setClip(0, 0, 1000, 1000);
        g.translate(-g.getTranslatedX(), -g.getTranslatedY());

        g.setColor(0x114cbb);
        g.drawOval(0, 0, GameCanvas.screenWidth, 20);
        // The header shows the 1-based position and the map name; it is skipped when a tap has
        // cleared the selection to -1.
        if (selected >= 0)
            Fonts.textFont.drawString(g, selected + 1 + ". "
                    + MapObjectManager.objectNames[selected + baseIndex],
                    GameCanvas.screenWidth >> 1, 2, 2);
        super.paint(g);
    }

    @Override
    public final void show() {
        // Reversed shows the mapIndexes.length maps at the end of the list; otherwise it shows the
        // maps before them.
        this.itemCount = reversed ? CharacterSelectScreen.mapIndexes.length : MapObjectManager.mapType - CharacterSelectScreen.mapIndexes.length;
        levelCount = this.itemCount;
        // Centres the grid: a width of 320 gives 3 columns, and (320-270)>>1 plus 40 = 65 for the
        // first column's centre.
        columns = (GameCanvas.screenWidth / 90);
        originX = (GameCanvas.screenWidth - columns * 90 >> 1) + 40;

        GameScreen.controller = new BoardView();
        for (int i = 0; i < levelCount; i++)
            slotX[i] = cellPitch * i;
        centerX = GameCanvas.screenWidth >> 1;
        // Starts on the middle level; for example, 7 levels selects index 3.
        selected = levelCount / 2;
        offsetX = (centerX - slotX[selected]) / 2;
        if (slotOffsets == null)
            slotOffsets = new int[] { -50, 100, 190 };
        middleButton = new MenuItem(Strings.levelSelectCenterLabel(), new LevelSelectCenterAction(this));
        rightButton = new MenuItem(Strings.levelSelectRightLabel(), new SaveAction(this));
        // offsetX is reused here as the visible height: the screen height less the bar and 5
        // pixels.
        offsetX = GameCanvas.screenHeight - (Screen.barHeight + 5);
        // Rows are the ceiling of itemCount / columns; for example, 7 items in 3 columns gives 3
        // rows.
        this.rowCount = this.itemCount / this.columns;
        if (this.itemCount % this.columns != 0)
            this.rowCount++;
        // The scroll bound is how far the grid (57 per row plus 40) extends past the visible
        // height, never below 0.
        this.maxScroll = this.rowCount * 57 + 40 - this.offsetX;
        if (this.maxScroll < 0)
            this.maxScroll = 0;
        // Runs after maxScroll is set so that the clamp uses the new bound.
        updateTarget();
        super.show();
    }

    @Override
    public final void update() {
        updateScroll();
    }

    @Override
    public final void handleInput() {
        // Any exception raised while handling input is caught and dropped.
        try {
            super.handleInput();

            // 2, 8, 4, 6: up, down, left, right keys
            if (GameCanvas.keyPressedState[2]) {
                // Up moves one row back; stepping above the first row wraps to the last item, not
                // to the same column.
                selected -= columns;
                if (selected < 0)
                    selected = itemCount - 1;
                updateTarget();
            }

            // Down moves one row forward and wraps to item 0 once past the end.
            if (GameCanvas.keyPressedState[8]) {
                selected += columns;
                if (selected > itemCount - 1)
                    selected = 0;
                updateTarget();
            }

            // Left and right step one item and wrap at levelCount, which show set equal to
            // itemCount.
            if (GameCanvas.keyPressedState[4]) {
                selected--;
                if (selected < 0)
                    selected = levelCount - 1;
                offsetX = (centerX - slotX[selected]) / 2;
                updateTarget();
            }
            if (GameCanvas.keyPressedState[6]) {
                selected++;
                if (selected >= levelCount)
                    selected = 0;
                offsetX = (centerX - slotX[selected]) / 2;
                updateTarget();
            }
            this.clearInput();
            if (GameCanvas.pointerPressed) {

                // On the first frame of a press, the scroll is saved so that dragging moves
                // relative to where the touch began.
                if (!touchHeld) {
                    savedScroll = scrollPos;
                    touchHeld = true;
                }
                // Dragging up by d pixels scrolls down by d, clamped to the scroll range.
                this.targetScroll4 = this.savedScroll + (GameCanvas.pointerPressY - GameCanvas.pointerY);
                if (this.targetScroll4 < 0)
                    this.targetScroll4 = 0;
                if (this.targetScroll4 > this.maxScroll)
                    this.targetScroll4 = this.maxScroll;

            }

            // When pointerDragged is set, the hold ends, and a vertical movement under 10 pixels
            // counts as a tap on a tile.
            if (GameCanvas.pointerDragged) {
                touchHeld = false;
                int move = GameCanvas.pointerPressY - GameCanvas.pointerY;
                if (Math.abs(move) < 10) {
                    int offset = Screen.lineHeight + 5;
                    // The row is the scrolled y less the header offset, divided by 57; the column
                    // is x less 10, divided by 90. For example, scroll 0, lineHeight 15, y 100 and
                    // x 200 with 3 columns gives (80/57)*3 + 190/90 = 3 + 2 = index 5.
                    int index = (this.targetScroll4 + GameCanvas.pointerY - offset) / 57 * columns
                            + (GameCanvas.pointerX - 10) / 90;
                    // Tapping the tile that is already selected runs the centre button's action,
                    // or the left one if there is no centre button.
                    if (index == selected) {
                        if (middleButton != null)
                            middleButton.action.run();
                        else if (leftButton != null)
                            leftButton.action.run();
                    }
                    selected = index;
                    if (selected < 0)
                        selected = 0;
                    // A tap past the last tile clears the selection.
                    if (selected >= itemCount)
                        selected = -1;
                }
            }
        } catch (Exception e) {
        }
    }


    /**
     * Shows a cancellable prompt, then sends the absolute map index (base plus selection) only
     * when the selection lies inside the shown range.
     */
    public final void chooseLevel() {
        GameCanvas.showCancelMessage(Strings.chooseLevelMessage());

        int baseIndex = reversed ? MapObjectManager.mapType - CharacterSelectScreen.mapIndexes.length : 0;
        if (selected < itemCount && selected >= 0) {
            // The cast to byte keeps only the low 8 bits of the index.
            PacketSender.getInstance().sendByteQ((byte) (baseIndex + selected));
            GameCanvas.showMessage(Strings.requestSentMessage());
        }
    }
}
