/*
 * Shows a scrolling list of PacketHeader entries under a level title, moving the selection by keys
 * or taps and easing the view toward a target offset. setItems loads the shared list and its
 * scroll limit. show resets the selection and starts a slide-in from the right edge. update eases
 * scrollOffset and shrinks the slide each tick, handleInput sets selectedIndex and scrollTarget,
 * and paint draws the rows through drawList. Items, selection and scroll values are static, so
 * every instance shares them, and setItems must run before show, paint or handleInput read items.
 */
package unnamed;

import java.util.Vector;

public final class ListScreen extends Screen
{
    /**
     * Private and never reassigned in this class, so paint always calls drawList.
     */
    private static boolean listVisible = true;
    /**
     * Set by setItems from ScrollableListPanel.instance.entries; paint indexes it with that
     * panel's selectedIndex.
     */
    private static Vector listBox;
    public static ListScreen instance;
    private static Image iconNormal;
    private static Image iconSelected;
    /**
     * The scrollOffset captured when a pointer drag begins; drag targets are measured from it.
     */
    private int dragStartOffset;
    public byte level;
    public static String status;
    public static Vector items;
    public static int selectedIndex;
    public static int scrollTarget;
    public static int scrollOffset;
    /**
     * Sub-pixel remainder of the easing in updateScroll, in sixteenths of a pixel, kept between 0
     * and 15.
     */
    private static int scrollFraction;
    private static int scrollDelta;
    /**
     * Largest allowed scrollTarget, computed by setItems; it is negative when the list is shorter
     * than the visible area.
     */
    private static int scrollMax;
    static boolean scrolling;
    /**
     * Horizontal offset passed to drawList; show sets it to the screen width and update shrinks it
     * to 0, sliding the list in from the right.
     */
    private int slideOffset;
    private boolean dragging;
    
    static {
        // Copies both image references once, when the class is initialised; later reassignments of
        // those GameScreen fields do not reach these icons.
        ListScreen.iconNormal = GameScreen.modeImage;
        ListScreen.iconSelected = GameScreen.lock2Image;
    }
    
    public ListScreen() {
        this.dragStartOffset = 0;
        this.slideOffset = 0;
        this.dragging = false;
        this.middleButton = new MenuItem(Strings.getSelectLabel(), new SelectEntryAction(this));
        this.leftButton = new MenuItem(Strings.getCallLabel(), new RunSavedAction(this));
        this.rightButton = new MenuItem(Strings.getCloseLabel(), new ScreenCloseAction(this));
    }
    
    private static void drawList(final int x, final Painter painter) {
        final boolean small = GameCanvas.isSmallScreen;
        // Small screens use fixed 40-px rows and others use Screen.lineHeight; setItems and
        // handleInput apply the same rule, so hit-testing matches drawing.
        final int rowHeight = small ? 40 : Screen.lineHeight;
        painter.translate(x, rowHeight + (small ? 14 : 25));
        painter.fillRect(x, small ? -10 : 1, GameCanvas.screenWidth, GameCanvas.screenHeight);
        painter.translate(x, 0 - ListScreen.scrollOffset);
        // Because i starts one row above 0 and grows before use, row j is drawn at y = j *
        // rowHeight, and the earlier shift by -scrollOffset scrolls the rows.
        int i = 0 - rowHeight;
        int j = 0;
        while (j < ListScreen.items.size()) {
            i += rowHeight;
            // Only rows inside the visible window are drawn
            if (i >= ListScreen.scrollOffset - rowHeight && i <= ListScreen.scrollOffset + GameCanvas.screenHeight) {
                if (j == ListScreen.selectedIndex) {
                    painter.setColor(16767817);
                    painter.drawOval(x, i - (small ? 10 : 0), GameCanvas.screenWidth, rowHeight);
                }
                final PacketHeader packetHeader = (PacketHeader) ListScreen.items.elementAt(j);
                // Falls back to the value label plus the numeric category when the entry has no
                // name.
                String label = Strings.getValueLabel() + " " + (int) packetHeader.category;
                if (!packetHeader.name.equals("")) {
                    label = packetHeader.name;
                }
                final Image iconNormal = ListScreen.iconNormal;
                // The icon sheet holds 18x17 cells stacked vertically and chosen by channel;
                // channel 2 reads the cell at y 34.
                final int iconY = packetHeader.channel * 17;
                final int rowY = i + 1;
                GameUtil.drawClipped(painter, iconNormal, 0, iconY, 18, 17, 0, x + 8, rowY, 0);
                Fonts.smallFont.draw(painter, label, x + 30, i + 2, 0);
                Fonts.smallFont.draw(painter, (int) packetHeader.subtype + "/" + (int) packetHeader.priority, GameCanvas.screenWidth + x - 3, i + 2, 1);
                Fonts.smallFont.draw(painter, GameUtil.formatMillis(packetHeader.size) + " " + Strings.getTimeSuffix(), GameCanvas.screenWidth + x - 30, i + 2, 1);
                if (((PacketHeader) ListScreen.items.elementAt(j)).compressed) {
                    // Places the marker 5 px left of the time text by subtracting that text's
                    // measured width from its anchor, which sits 30 px in from the screen edge.
                    painter.drawTexture(ListScreen.iconSelected, GameCanvas.screenWidth + x - 30 - Fonts.smallFont.measureWidth(GameUtil.formatMillis(packetHeader.size) + " " + Strings.getTimeSuffix()) - 5, rowY, 24);
                }
            }
            ++j;
        }
        // Undoes every translation made above, so later drawing starts from the origin again.
        painter.translate(-painter.getTranslatedX(), -painter.getTranslatedY());
    }
    
    public static void setStatus(final int value, final String text) {
        // A non-null, non-empty text takes precedence over the numeric value.
        if (text != null && !text.equals("")) {
            ListScreen.status = Strings.getValueLabel() + ": " + text;
        }
        else {
            ListScreen.status = Strings.getValueLabel() + ": " + value;
        }
    }
    
    public static void confirmSelection(final ListScreen listScreen) {
        GameCanvas.showMessage(Strings.getDoneMessage());
        // Requests the board list for this screen's level after showing the done message.
        PacketSender.getInstance().sendRequestBoardList(listScreen.level);
    }
    
    public static void setItems(final Vector items) {
        ListScreen.listBox = ScrollableListPanel.instance.entries;
        ListScreen.items = items;
        final boolean small = GameCanvas.isSmallScreen;
        final int rowHeight = small ? 40 : Screen.lineHeight;
        // The limit is the total list height minus the visible list area. With a small screen, 10
        // items, lineHeight 20 and height 320: 10*40 - (320 - 80 - 5) = 165. Fewer rows give a
        // negative limit, which the clamps in show and handleInput turn into 0.
        ListScreen.scrollMax = ListScreen.items.size() * rowHeight - (GameCanvas.screenHeight - (Screen.lineHeight << 2) - (byte)(small ? 5 : 0));
    }
    
    public static void cancelSelection(final ListScreen listScreen) {
        PacketSender.getInstance().sendSignalT();
        GameCanvas.showCancelMessage(Strings.getDoneMessage());
    }
    
    // Eases the scroll offset toward the target, keeping the 4-bit fixed-point remainder
    @Override
    public final void updateScroll() {
        // Each tick moves a quarter of the remaining distance, keeping the remainder: from offset
        // 0 toward 100, the fraction becomes 400 and the offset gains 25; next tick 300 gives 18
        // with 12 carried over, so even a 1-px gap closes after four ticks.
        if (ListScreen.scrollOffset != ListScreen.scrollTarget) {
            ListScreen.scrollDelta = ListScreen.scrollTarget - ListScreen.scrollOffset << 2;
            ListScreen.scrollFraction += ListScreen.scrollDelta;
            ListScreen.scrollOffset += ListScreen.scrollFraction >> 4;
            ListScreen.scrollFraction &= 0xF;
        }
    }
    
    @Override
    public final void paint(final Painter painter) {
        Display.drawBackground(painter);
        Background.draw(painter);
        // Tiles a strip 62 px above the bottom with the background image every 32 px across the
        // width.
        for (int i = 0; i <= GameCanvas.screenWidth; i += 32) {
            painter.drawTexture(CharacterSelectScreen.backgroundImage, i, GameCanvas.screenHeight - 62, 0);
        }
        painter.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        ListScreen.listBox.elementAt(ScrollableListPanel.instance.selectedIndex);
        Fonts.titleFont.draw(painter, Strings.entryLabelPrefix() + " " + (int) this.level, 10, 3, 0);
        painter.setColor(2378093);
        painter.drawOval(0, 25, GameCanvas.screenWidth, Screen.lineHeight);
        Fonts.bodyFont.draw(painter, Strings.getValueLabel(), 10, 28, 0);
        if (ListScreen.listVisible) {
            drawList(this.slideOffset, painter);
        }
        super.paint(painter);
    }
    
    @Override
    public final void show() {
        super.show();
        // The slide halves each tick with at least 1 px per step, so it reaches exactly 0: from
        // 240 it goes 120, 60, 30, 15, 8, 4, 2, 1, 0.
        this.slideOffset = GameCanvas.screenWidth;
        ListScreen.scrolling = true;
        ListScreen.selectedIndex = 0;
        // Aims to put row 0 near the vertical centre. The value is normally negative and is
        // clamped to 0..scrollMax, with the 0 clamp applied last so that a negative scrollMax also
        // gives 0.
        ListScreen.scrollTarget = 0 - (GameCanvas.centerY - Screen.lineHeight * 2);
        if (ListScreen.scrollTarget > ListScreen.scrollMax) {
            ListScreen.scrollTarget = ListScreen.scrollMax;
        }
        if (ListScreen.scrollTarget < 0) {
            ListScreen.scrollTarget = 0;
        }
        // selectedIndex was just set to 0, so the view jumps to the target instead of easing.
        if (ListScreen.selectedIndex == ListScreen.items.size() - 1 || ListScreen.selectedIndex == 0) {
            ListScreen.scrollOffset = ListScreen.scrollTarget;
        }
    }
    
    @Override
    public final void update() {
        Background.update();
        this.updateScroll();
        if (ListScreen.scrolling && this.slideOffset > 0) {
            this.slideOffset -= Math.max(this.slideOffset / 2, 1);
        }
    }
    
    @Override
    public final void handleInput() {
        super.handleInput();
        if (ListScreen.items.size() == 0 || ListScreen.items == null) {
            return;
        }
        int keyMoved = 0;
        // Key index 8 moves the selection forward and wraps to the first row; clearing the flag
        // consumes the press, so one press moves one row.
        if (GameCanvas.keyPressedState[8]) {
            GameCanvas.keyPressedState[8] = false;
            ++ListScreen.selectedIndex;
            keyMoved = 1;
            if (ListScreen.selectedIndex >= ListScreen.items.size()) {
                ListScreen.selectedIndex = 0;
            }
        }
        else if (GameCanvas.keyPressedState[2]) {
            // Key index 2 moves the selection back and wraps to the last row.
            GameCanvas.keyPressedState[2] = false;
            --ListScreen.selectedIndex;
            keyMoved = 1;
            if (ListScreen.selectedIndex < 0) {
                ListScreen.selectedIndex = ListScreen.items.size() - 1;
            }
        }
        if (GameCanvas.pointerPressed) {
            if (!this.dragging) {
                this.dragStartOffset = ListScreen.scrollOffset;
                this.dragging = true;
            }
            // Dragging the pointer up scrolls down: a press at y 200 that is now at 170 adds 30 to
            // the offset saved when the drag began.
            ListScreen.scrollTarget = this.dragStartOffset + (GameCanvas.pointerPressY - GameCanvas.pointerY);
            if (ListScreen.scrollTarget < 0) {
                ListScreen.scrollTarget = 0;
            }
            if (ListScreen.scrollTarget > ListScreen.scrollMax) {
                ListScreen.scrollTarget = ListScreen.scrollMax;
            }
        }
        final int rowHeight = GameCanvas.isSmallScreen ? 40 : Screen.lineHeight;
        if (GameCanvas.pointerDragged) {
            // Ends the drag so that the next press captures a fresh start offset.
            this.dragging = false;
            // A short drag counts as a tap on a row
            if (Math.abs(GameCanvas.pointerPressY - GameCanvas.pointerY) < 10) {
                // Converts the touch y into a row using the scroll target and the header height 25
                // + lineHeight: with target 80, pointerY 125, lineHeight 20 and 40-px rows, (80 +
                // 125 - 45) / 40 = 4.
                final int tappedIndex = (ListScreen.scrollTarget + GameCanvas.pointerY - (25 + Screen.lineHeight)) / rowHeight;
                // Tapping the row already selected activates it through the middle button's
                // action, or through the left button's when there is no middle button; the
                // comparison uses the unclamped index.
                if (tappedIndex == ListScreen.selectedIndex) {
                    if (this.middleButton != null) {
                        this.middleButton.action.run();
                    }
                    else if (this.leftButton != null) {
                        this.leftButton.action.run();
                    }
                }
                // A tap outside the rows selects the nearest end row.
                ListScreen.selectedIndex = tappedIndex;
                if (ListScreen.selectedIndex < 0) {
                    ListScreen.selectedIndex = 0;
                }
                if (ListScreen.selectedIndex >= ListScreen.items.size()) {
                    ListScreen.selectedIndex = ListScreen.items.size() - 1;
                }
            }
        }
        if (keyMoved != 0) {
            // Centres the selected row: index 5 with 40-px rows and centerY 160 gives 200 - 80 =
            // 120 before clamping.
            ListScreen.scrollTarget = ListScreen.selectedIndex * rowHeight - (GameCanvas.centerY - (rowHeight << 1));
            if (ListScreen.scrollTarget > ListScreen.scrollMax) {
                ListScreen.scrollTarget = ListScreen.scrollMax;
            }
            if (ListScreen.scrollTarget < 0) {
                ListScreen.scrollTarget = 0;
            }
            // At either end the view jumps straight to the target, so wrapping between the first
            // and last rows does not scroll through the whole list.
            if (ListScreen.selectedIndex == ListScreen.items.size() - 1 || ListScreen.selectedIndex == 0) {
                ListScreen.scrollOffset = ListScreen.scrollTarget;
            }
        }
    }
}
