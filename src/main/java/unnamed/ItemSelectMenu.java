/*
 * A scrollable grid menu for choosing quantities of items from EquipScreen.allEquips, filtered by
 * sellPrice against filterIds and limited to locked items that still have stock. Chosen quantities
 * live in selectedEntries as Span objects whose style is the item and whose offset is the
 * quantity; setSelectedCount also mirrors them into item.selected and item.extraCount. Three modes
 * drive the soft keys: browsing, the quantity popup (confirming), and the message box
 * (confirmShown), which takes priority and freezes update. Each update eases scrollY toward
 * targetScrollY, then sends input to handleHold in the popup, or to handleKeys and handleTouch
 * while browsing. paint recomputes columns from the panel width, and navigation and ensureVisible
 * rely on that value.
 */
package unnamed;

import java.util.Vector;

public class ItemSelectMenu extends Widget2 {
    /**
     * sellPrice values an item must match to be listed; an empty array lists nothing.
     */
    protected int[] filterIds;
    /**
     * Listed items in grid order, rebuilt by rebuildList; selectedIndex and touch hit tests index
     * into this vector.
     */
    protected Vector items;
    /**
     * Span entries whose style is the item (compared by reference) and whose offset is its chosen
     * quantity. setSelectedCount and addCount update an existing entry before adding a new one, so
     * through them each item appears at most once.
     */
    protected Vector selectedEntries;
    protected int cellSize;
    /**
     * Overwritten in every paint from panel width and cellSize, with a minimum of 4.
     */
    protected int columns;
    protected int padding;
    protected int panelWidth;
    protected int panelHeight;
    /**
     * scrollY is the offset used for drawing and moves gradually toward targetScrollY;
     * scrollFraction carries the leftover movement in sixteenths of a pixel between frames.
     */
    protected int scrollY;
    protected int targetScrollY;
    protected int scrollFraction;
    /**
     * Total grid content height in pixels (rows times cellSize), set by rebuildList and reduced by
     * viewHeight when clamping scroll.
     */
    protected int maxScroll;
    /**
     * Visible grid height and top, both set in paint; touch hit tests and ensureVisible read them,
     * so before the first paint they are 0.
     */
    protected int viewHeight;
    protected int viewY;
    /**
     * Scroll value and pointer Y captured when a touch drag starts; dragging marks that they are
     * valid.
     */
    protected int dragStartScroll;
    protected int dragStartY;
    protected boolean dragging;
    protected int selectedIndex;
    /**
     * True while the quantity popup is open; update then routes input to handleHold instead of
     * grid navigation.
     */
    protected boolean confirming;
    /**
     * Quantity shown in the popup; decrementCount keeps it at 0 or more, and incrementCount keeps
     * it from rising past the stack or limit allowance.
     */
    protected int count;
    /**
     * The item whose quantity the popup edits; null outside the popup.
     */
    protected ItemInfo selectedItem;
    protected Action closeCallback;
    protected Action useCallback;
    /**
     * The item shown above the grid by drawSelectedInfo; when null, the grid starts right under
     * the title.
     */
    protected ItemInfo item;
    protected String useLabel;
    protected final TooltipBox confirmDialog = new TooltipBox();
    protected boolean confirmShown;
    protected String prompt;
    /**
     * Cap on the total quantity across all entries; 0 or less means no cap.
     */
    protected int limit;

    public ItemSelectMenu() {
        this.filterIds = new int[0];
        this.items = new Vector();
        this.selectedEntries = new Vector();
        this.cellSize = 32;
        this.columns = 5;
        this.padding = 5;
        this.panelWidth = 180;
        this.panelHeight = 180;
        this.scrollY = 0;
        this.targetScrollY = 0;
        this.scrollFraction = 0;
        this.maxScroll = 0;
        this.viewHeight = 0;
        this.viewY = 0;
        this.dragStartScroll = 0;
        this.dragStartY = 0;
        this.dragging = false;
        this.selectedIndex = 0;
        this.confirming = false;
        this.count = 1;
        this.selectedItem = null;
        this.useLabel = "Menu";
        this.confirmShown = false;
        this.prompt = "Ch\u1ecdn v\u1eadt ph\u1ea9m";
        this.limit = 0;
    }

    /**
     * columns set here lasts only until the next paint, which recomputes it from the panel width.
     */
    public void setCellSize(int cellSize, int columns) {
        this.cellSize = cellSize;
        this.columns = columns;
    }

    public void setFilter(int[] filterIds) {
        // A null filter becomes an empty array, which lists nothing; the list is rebuilt right
        // away.
        this.filterIds = filterIds != null ? filterIds : new int[0];
        this.rebuildList();
    }

    public void setSelectedCount(ItemInfo item, int count) {
        if (item != null) {
            // A count of 0 or less removes the item's entry, if there is one, and clears its
            // flags.
            if (count <= 0) {
                for(int i = 0; i < this.selectedEntries.size(); ++i) {
                    Span entry = (Span)this.selectedEntries.elementAt(i);
                    if (entry.style == item) {
                        this.selectedEntries.removeElementAt(i);
                        break;
                    }
                }

                item.selected = false;
                item.extraCount = 0;
            } else {
                // With a limit, the allowance is the limit minus all selected quantities, with
                // this item's own quantity added back. For example, limit 10 and 7 selected in
                // total, 3 of them this item: 10 - 7 + 3 = 6. With stackCount 5, a request for 8
                // is clamped to 5.
                int availableStack = item.stackCount;
                if (this.limit > 0) {
                    int totalSelected = this.totalSelected();
                    int currentSelected = this.selectedCount(item);
                    int maxAllowed = this.limit - totalSelected + currentSelected;
                    if (maxAllowed < availableStack) {
                        availableStack = maxAllowed;
                    }
                }

                if (count > availableStack) {
                    count = availableStack;
                }

                // An existing entry is overwritten with the new count rather than added to, so
                // this sets the quantity instead of adjusting it.
                for(int i = 0; i < this.selectedEntries.size(); ++i) {
                    Span entry = (Span)this.selectedEntries.elementAt(i);
                    if (entry.style == item) {
                        entry.offset = count;
                        item.selected = true;
                        item.extraCount = count;
                        return;
                    }
                }

                this.selectedEntries.addElement(new Span(item, count));
                item.selected = true;
                item.extraCount = count;
            }

        }
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setUseCallback(Action callback, String label) {
        this.useCallback = callback;
        this.useLabel = label != null ? label : "Menu";
    }

    /**
     * Resets navigation, the popup and the message box for a new item. The old selection's flags
     * are cleared before the list is rebuilt and the soft keys are refreshed.
     */
    public void setItem(ItemInfo item) {
        this.item = item;
        this.selectedIndex = 0;
        this.scrollY = 0;
        this.targetScrollY = 0;
        this.confirming = false;
        this.count = 1;
        this.selectedItem = null;
        this.confirmShown = false;
        this.clearSelection();
        this.confirmDialog.clear();
        this.rebuildList();
        this.refreshButtons();
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    /**
     * Raises the message box; update ignores scrolling and input until hideConfirm runs.
     */
    public void showConfirm(String message) {
        this.confirmDialog.show(message);
        this.confirmShown = true;
        this.refreshButtons();
    }

    /**
     * Opens the quantity popup for the highlighted item. It starts at the item's current quantity,
     * or 1 when none is chosen; an out-of-range index does nothing.
     */
    public void useSelected() {
        if (this.selectedIndex >= 0 && this.selectedIndex < this.items.size()) {
            this.selectedItem = (ItemInfo)this.items.elementAt(this.selectedIndex);
            this.count = this.selectedCount(this.selectedItem);
            if (this.count <= 0) {
                this.count = 1;
            }

            this.confirming = true;
            this.refreshButtons();
        }
    }

    /**
     * The left, middle and right soft keys are rebuilt to suit the current mode; the message box has
     * priority over the quantity popup.
     */
    public void refreshButtons() {
        if (this.confirmShown) {
            this.leftButton = null;
            this.middleButton = new MenuItem("OK", new ResetSelectionAction(null));
            this.rightButton = null;
        } else if (this.confirming) {
            this.leftButton = new MenuItem("-", new DecrementAction(null));
            this.middleButton = new MenuItem("OK", new ConfirmUseAction(null));
            this.rightButton = new MenuItem("+", new IncrementAction(null));
        } else {
            this.leftButton = new MenuItem(this.useLabel, new CallbackAction(null));
            this.middleButton = new MenuItem(Strings.selectLabel(), new SelectAction(null));
            this.rightButton = new MenuItem(Strings.backLabel(), new CancelAction(null));
        }

    }

    /**
     * Draws the panel, title and header, then the grid scrolled by scrollY, then the popup and
     * message box unscrolled on top, and finally the base widget's soft keys.
     */
    @Override
    public void paint(Painter painter) {
        painter.translate(-painter.getTranslatedX(), -painter.getTranslatedY());
        painter.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        int panelX = GameCanvas.screenWidth / 2 - this.panelWidth / 2;
        int top = GameCanvas.screenHeight / 2 - this.panelHeight / 2;
        int panelY = top - 10;
        Screen.drawPanel(panelX, panelY, this.panelWidth, this.panelHeight, painter);
        int centerX = GameCanvas.screenWidth / 2;
        Fonts.FONT_TITLE.draw(painter, this.prompt, centerX, top - 2, 2);
        // drawSelectedInfo returns the Y where the grid begins.
        int gridTop = this.drawSelectedInfo(painter, top + 14, centerX);
        int innerWidth = this.panelWidth - this.padding * 2;
        // With panelWidth 180 and padding 5, the inner width is 170 and 170 / 32 = 5 columns, so
        // the grid is 160 wide and starts 10 pixels inside the panel.
        this.columns = innerWidth / this.cellSize;
        if (this.columns < 4) {
            this.columns = 4;
        }

        int gridWidth = this.columns * this.cellSize;
        int gridX = panelX + (this.panelWidth - gridWidth) / 2;
        this.viewY = gridTop;
        // The grid fills the panel from gridTop down to 10 pixels above the panel bottom.
        this.viewHeight = panelY + this.panelHeight - gridTop - 10;
        painter.setColor(2771562);
        painter.drawOval(gridX - 2, this.viewY - 2, gridWidth + 4, this.viewHeight + 4);
        painter.fillRect(gridX, this.viewY, gridWidth, this.viewHeight);
        // Shifting the origin up by scrollY scrolls all cells together; the shift is undone before
        // the overlays so they stay fixed.
        painter.translate(0, -this.scrollY);

        for(int index = 0; index < this.items.size(); ++index) {
            // Index 7 with 5 columns lands in column 2, row 1, one cellSize below viewY.
            int column = index % this.columns;
            int row = index / this.columns;
            int cellY = this.viewY + row * this.cellSize;
            ItemInfo cellItem = (ItemInfo)this.items.elementAt(index);
            this.drawCell(painter, gridX + column * this.cellSize, cellY, cellItem, index == this.selectedIndex, this.selectedCount(cellItem), this.availableCount(cellItem));
        }

        painter.translate(0, this.scrollY);
        painter.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        // The popup is drawn only when an item is being edited, and the message box is drawn after
        // it so it sits on top.
        if (this.confirming && this.selectedItem != null) {
            this.drawConfirmPopup(painter, centerX, GameCanvas.screenHeight / 2);
        }

        if (this.confirmShown) {
            this.confirmDialog.draw(painter);
        }

        super.paint(painter);
    }

    @Override
    public void update() {
        super.update();
        // While the message box is shown, scrolling and all grid or popup input stop.
        if (!this.confirmShown) {
            // ease the scroll position toward the target, keeping the remainder in sixteenths
            if (this.scrollY != this.targetScrollY) {
                // Each frame moves a quarter of the remaining distance. For example, scrollY 0 and
                // target 32 give a fraction of 128, a step of 8 and a remainder of 0; the next
                // frame starts 24 away and steps 6.
                this.scrollFraction += (this.targetScrollY - this.scrollY) * 4;
                this.scrollY += this.scrollFraction >> 4;
                this.scrollFraction &= 15;
            }

            // The largest useful offset is content height minus view height, never below 0; both
            // the current and the target offset are kept between 0 and that limit.
            int scrollLimit = Math.max(0, this.maxScroll - this.viewHeight);
            if (this.scrollY > scrollLimit) {
                this.scrollY = scrollLimit;
            }

            if (this.scrollY < 0) {
                this.scrollY = 0;
            }

            if (this.targetScrollY > scrollLimit) {
                this.targetScrollY = scrollLimit;
            }

            if (this.targetScrollY < 0) {
                this.targetScrollY = 0;
            }

            if (this.confirming) {
                this.handleHold();
            } else {
                this.handleKeys();
                this.handleTouch();
            }

        }
    }

    /**
     * Adds to an item's quantity up to its remaining stock; with stackCount 5 and 3 chosen, a
     * request for 4 adds 2. Unlike setSelectedCount, it ignores limit and leaves item.selected and
     * extraCount unchanged.
     */
    public void addCount(ItemInfo item, int count) {
        if (item != null && count > 0) {
            int avail = this.availableCount(item);
            if (avail <= 0) {
                return;
            }

            count = Math.min(count, avail);

            for(int i = 0; i < this.selectedEntries.size(); ++i) {
                Span entry = (Span)this.selectedEntries.elementAt(i);
                if (entry.style == item) {
                    entry.offset += count;
                    return;
                }
            }

            this.selectedEntries.addElement(new Span(item, count));
        }

    }

    /**
     * Closes the popup without storing the edited quantity.
     */
    public void cancelSelection() {
        this.confirming = false;
        this.selectedItem = null;
        this.refreshButtons();
    }

    /**
     * Every entry's item has its flags cleared before the vector is emptied, so no item stays
     * marked after a reset.
     */
    public void clearSelection() {
        for(int i = 0; i < this.selectedEntries.size(); ++i) {
            ItemInfo entryItem = ((Span)this.selectedEntries.elementAt(i)).style;
            entryItem.selected = false;
            entryItem.extraCount = 0;
        }

        this.selectedEntries.removeAllElements();
    }

    public void confirmSelection() {
        if (this.selectedItem != null) {
            // Storing through setSelectedCount applies the stack and limit clamps, and a count of
            // 0 removes the entry.
            this.setSelectedCount(this.selectedItem, this.count);
        }

        this.confirming = false;
        this.selectedItem = null;
        this.refreshButtons();
    }

    /**
     * Lowers the popup quantity by one, stopping at 0; confirming 0 deselects the item.
     */
    public void decrementCount() {
        if (this.selectedItem != null) {
            this.count--;
            if (this.count < 0) {
                this.count = 0;
            }

        }
    }

    /**
     * Dismisses the message box and restores the soft keys of whichever mode is underneath.
     */
    public void hideConfirm() {
        this.confirmDialog.clear();
        this.confirmShown = false;
        this.refreshButtons();
    }

    /**
     * Draws the item icon with a ring, its label and the selected total, and returns y + 54 as the
     * grid top. When no item is set it returns y unchanged.
     */
    public int drawSelectedInfo(Painter painter, int y, int centerX) {
        if (this.item == null) {
            return y;
        } else {
            int iconY = y;
            painter.setColor(3832504);
            painter.drawOval(centerX - 12, y - 4, 24, 24);
            this.item.draw(painter, centerX - 8, y);
            Fonts.FONT_EXPIRED.draw(painter, this.item.label, centerX, y + 22, 2);
            String summary = "Da chon: " + this.totalSelected() + " vat pham";
            Fonts.FONT_EXPIRED.draw(painter, summary, centerX, y + 36, 2);
            return iconY + 54;
        }
    }

    /**
     * Centers a 16-pixel icon in the cell, so with cellSize 32 it sits 8 pixels in from each edge.
     * A ring marks the highlighted cell and a smaller ring marks items with a chosen quantity.
     */
    public void drawCell(Painter painter, int x, int y, ItemInfo item, boolean selected, int selectedCount, int availableCount) {
        int iconX = x + (this.cellSize - 16) / 2;
        int iconY = y + (this.cellSize - 16) / 2;
        if (selected) {
            painter.setColor(16767817);
            painter.drawOval(x, y, this.cellSize, this.cellSize);
        }

        if (selectedCount > 0) {
            painter.setColor(5612786);
            painter.drawOval(iconX, iconY, 16, 16);
        }

        item.draw(painter, iconX, iconY);
    }

    /**
     * Draws a fixed 150 by 60 panel centered on the given point with the quantity text. The arrows
     * shift by frameCounter % 3 pixels and appear only when tileImages has a non-null entry at
     * index 3.
     */
    public void drawConfirmPopup(Painter painter, int centerX, int centerY) {
        int popupX = centerX - 75;
        int popupY = centerY - 30;
        int popupWidth = 150;
        int popupHeight = 60;
        Screen.drawPanel(popupX, popupY, popupWidth, popupHeight, painter);
        Fonts.FONT_EXPIRED.draw(painter, Strings.amountLabel(), centerX, centerY - 15, 2);
        String countText = this.count + " " + Strings.getQuantityUnit();
        Fonts.FONT_EXPIRED.draw(painter, countText, centerX, centerY + 3, 2);
        Image[] images = CharacterSelectScreen.tileImages;
        if (images != null && images.length > 3) {
            Image arrow = images[3];
            if (arrow != null) {
                int arrowX = centerX - 40 + GameCanvas.frameCounter % 3;
                int arrowY = centerY + 5;
                GameUtil.drawClipped(painter, arrow, 0, 0, 13, 11, 4, arrowX, arrowY, 0);
                arrowX = centerX + 30 - GameCanvas.frameCounter % 3;
                GameUtil.drawClipped(painter, CharacterSelectScreen.tileImages[3], 0, 0, 13, 11, 7, arrowX, arrowY, 0);
            }
        }

    }

    /**
     * The list keeps the order of allEquips. When allEquips is null, the list stays empty and
     * maxScroll keeps its previous value.
     */
    public void rebuildList() {
        this.items.removeAllElements();
        Vector allEquips = EquipScreen.allEquips;
        if (allEquips != null) {
            for(int i = 0; i < allEquips.size(); ++i) {
                ItemInfo item = (ItemInfo)allEquips.elementAt(i);
                // An item is listed only if locked is true, its stack is positive and its
                // sellPrice appears in filterIds; the inner break stops it from being added twice.
                if (item.locked && item.stackCount > 0) {
                    for(int j = 0; j < this.filterIds.length; ++j) {
                        if (item.sellPrice == this.filterIds[j]) {
                            this.items.addElement(item);
                            break;
                        }
                    }
                }
            }

            // Rows are rounded up: 11 items in 5 columns make 3 rows, so with cellSize 32 the
            // content is 96 pixels tall. This uses the columns value from the most recent paint.
            this.maxScroll = (this.items.size() + this.columns - 1) / this.columns * this.cellSize;
        }
    }

    /**
     * Stack count minus the quantity already chosen.
     */
    public int availableCount(ItemInfo item) {
        return item.stackCount - this.selectedCount(item);
    }

    /**
     * Sum of every entry's offset; this is the total that limit is checked against.
     */
    public int totalSelected() {
        int total = 0;

        for(int i = 0; i < this.selectedEntries.size(); ++i) {
            Span entry = (Span)this.selectedEntries.elementAt(i);
            total += entry.offset;
        }

        return total;
    }

    /**
     * Returns the internal vector itself, so changes made by the caller change this menu's
     * selection.
     */
    public Vector getSelected() {
        return this.selectedEntries;
    }

    public ItemInfo getItem() {
        return this.item;
    }

    /**
     * Matches by reference and returns 0 for an item with no entry.
     */
    public int selectedCount(ItemInfo item) {
        for(int i = 0; i < this.selectedEntries.size(); ++i) {
            Span entry = (Span)this.selectedEntries.elementAt(i);
            if (entry.style == item) {
                return entry.offset;
            }
        }

        return 0;
    }

    /**
     * Does nothing on an empty list. Each key flag is cleared as it is handled, so one press moves
     * the highlight once.
     */
    public void handleKeys() {
        int lastIndex = this.items.size() - 1;
        if (lastIndex >= 0) {
            if (GameCanvas.keyPressedState[4]) {
                GameCanvas.keyPressedState[4] = false;
                if (this.selectedIndex > 0) {
                    --this.selectedIndex;
                }

                this.ensureVisible();
            }

            if (GameCanvas.keyPressedState[6]) {
                GameCanvas.keyPressedState[6] = false;
                if (this.selectedIndex < lastIndex) {
                    ++this.selectedIndex;
                }

                this.ensureVisible();
            }

            if (GameCanvas.keyPressedState[2]) {
                GameCanvas.keyPressedState[2] = false;
                // Vertical moves happen only when a full row step stays in range: with 12 items
                // and 5 columns, moving down from index 9 would reach 14, past the last index 11,
                // so the highlight stays.
                if (this.selectedIndex >= this.columns) {
                    this.selectedIndex -= this.columns;
                    this.ensureVisible();
                }
            }

            if (GameCanvas.keyPressedState[8]) {
                GameCanvas.keyPressedState[8] = false;
                if (this.selectedIndex + this.columns <= lastIndex) {
                    this.selectedIndex += this.columns;
                    this.ensureVisible();
                }
            }

            // Key state 1 takes one unit off the highlighted item's chosen quantity, through
            // subtractCount.
            if (GameCanvas.keyPressedState[1]) {
                GameCanvas.keyPressedState[1] = false;
                if (this.selectedIndex >= 0 && this.selectedIndex < this.items.size()) {
                    this.subtractCount((ItemInfo)this.items.elementAt(this.selectedIndex), 1);
                }
            }

        }
    }

    /**
     * Touch input is handled only on small screens. The grid X and width are recomputed the same
     * way paint computes them, because no field stores them.
     */
    public void handleTouch() {
        if (GameCanvas.isSmallScreen) {
            int panelX = GameCanvas.screenWidth / 2 - this.panelWidth / 2;
            int innerWidth = this.panelWidth - this.padding * 2;
            int columnCount = innerWidth / this.cellSize;
            if (columnCount < 4) {
                columnCount = 4;
            }

            int gridWidth = columnCount * this.cellSize;
            int gridX = panelX + (this.panelWidth - gridWidth) / 2;
            // While the pointer is held, the target scroll follows the drag from where it started;
            // moving the pointer up scrolls the grid down.
            if (GameCanvas.pointerPressed) {
                if (!this.dragging) {
                    this.dragStartScroll = this.scrollY;
                    this.dragStartY = GameCanvas.pointerY;
                    this.dragging = true;
                }

                int dragDelta = this.dragStartY - GameCanvas.pointerY;
                this.targetScrollY = this.dragStartScroll + dragDelta;
            }

            // The pointerDragged frame ends the drag. A movement under 10 pixels that ends inside
            // the grid counts as a tap on a cell.
            if (GameCanvas.pointerDragged) {
                this.dragging = false;
                if (Math.abs(GameCanvas.pointerY - this.dragStartY) < 10 && GameCanvas.pointerX >= gridX && GameCanvas.pointerX < gridX + gridWidth && GameCanvas.pointerY >= this.viewY && GameCanvas.pointerY < this.viewY + this.viewHeight) {
                    int localX = GameCanvas.pointerX - gridX;
                    int localY = GameCanvas.pointerY - this.viewY + this.scrollY;
                    // Converts the tap to a grid index using the scrolled Y: localX 40 and localY
                    // 70 with cellSize 32 and 5 columns give 1 + 2 * 5 = 11.
                    int index = localX / this.cellSize + localY / this.cellSize * this.columns;
                    if (index >= 0 && index < this.items.size()) {
                        // The first tap on a cell highlights it, and a second tap on the same cell
                        // opens the quantity popup.
                        if (index == this.selectedIndex) {
                            this.useSelected();
                        } else {
                            this.selectedIndex = index;
                        }
                    }
                }
            }

        }
    }

    /**
     * In the popup, key state 4 or a pointerDragged event in the 100 by 100 box left of center
     * lowers the quantity; key state 6 or the box right of center raises it.
     */
    public void handleHold() {
        if (this.selectedItem != null) {
            int centerX = GameCanvas.screenWidth / 2;
            int centerY = GameCanvas.screenHeight / 2;
            if (GameCanvas.keyPressedState[4] || GameCanvas.pointerDragged && GameCanvas.isPointerInRect(centerX - 100, centerY - 50, 100, 100)) {
                GameCanvas.keyPressedState[4] = false;
                this.decrementCount();
            }

            if (GameCanvas.keyPressedState[6] || GameCanvas.pointerDragged && GameCanvas.isPointerInRect(centerX, centerY - 50, 100, 100)) {
                GameCanvas.keyPressedState[6] = false;
                this.incrementCount();
            }

        }
    }

    /**
     * The upper bound matches setSelectedCount: the stack count, further cut to the remaining
     * limit allowance when a limit is set.
     */
    public void incrementCount() {
        if (this.selectedItem != null) {
            int avail = this.selectedItem.stackCount;
            if (this.limit > 0) {
                int totalSelected = this.totalSelected();
                int currentSelected = this.selectedCount(this.selectedItem);
                int newLimit = this.limit - totalSelected + currentSelected;
                if (newLimit < avail) {
                    avail = newLimit;
                }
            }

            if (this.count < avail) {
                ++this.count;
            }

        }
    }

    /**
     * Subtracts from an existing entry and removes it once its quantity reaches 0 or less; an item
     * without an entry is ignored.
     */
    public void subtractCount(ItemInfo item, int count) {
        if (item != null && count > 0) {
            for(int i = 0; i < this.selectedEntries.size(); ++i) {
                Span entry = (Span)this.selectedEntries.elementAt(i);
                if (entry.style == item) {
                    entry.offset -= count;
                    if (entry.offset <= 0) {
                        this.selectedEntries.removeElementAt(i);
                    }

                    return;
                }
            }

        }
    }

    /**
     * Moves the target scroll so the highlighted row fits in view. For example, cellSize 32,
     * viewHeight 100 and index 17 with 5 columns give row 3, spanning 96 to 128; with target 0,
     * 128 > 100 sets the target to 28.
     */
    public void ensureVisible() {
        int row = this.selectedIndex / this.columns;
        int rowTop = row * this.cellSize;
        int rowBottom = rowTop + this.cellSize;
        if (rowTop < this.targetScrollY) {
            this.targetScrollY = rowTop;
        } else if (rowBottom > this.targetScrollY + this.viewHeight) {
            this.targetScrollY = rowBottom - this.viewHeight;
        }

    }

    /**
     * When set, the back key runs this callback instead of clearing the current screen.
     */
    public void setBackCallback(Action callback) {
        this.closeCallback = callback;
    }

    public void setSize(int width, int height) {
        this.panelWidth = width;
        this.panelHeight = height;
    }

    /**
     * Soft-key action for the message box's OK. Like the other actions here, its AccessTag
     * constructor ignores the tag.
     */
    public class ResetSelectionAction implements Action {
        public ResetSelectionAction(AccessTag tag) {
            this();
        }

        @Override
        public void run() {
            ItemSelectMenu.this.hideConfirm();
        }

        private ResetSelectionAction() {
        }
    }

    public class DecrementAction implements Action {
        public DecrementAction(AccessTag tag) {
            this();
        }

        @Override
        public void run() {
            ItemSelectMenu.this.decrementCount();
        }

        private DecrementAction() {
        }
    }

    /**
     * Stores the popup quantity through confirmSelection.
     */
    public class ConfirmUseAction implements Action {
        public ConfirmUseAction(AccessTag tag) {
            this();
        }

        @Override
        public void run() {
            ItemSelectMenu.this.confirmSelection();
        }

        private ConfirmUseAction() {
        }
    }

    public class IncrementAction implements Action {
        public IncrementAction(AccessTag tag) {
            this();
        }

        @Override
        public void run() {
            ItemSelectMenu.this.incrementCount();
        }

        private IncrementAction() {
        }
    }

    /**
     * Runs the use callback if one is set; otherwise the key does nothing.
     */
    public class CallbackAction implements Action {
        public CallbackAction(AccessTag tag) {
            this();
        }

        @Override
        public void run() {
            Action callback = ItemSelectMenu.this.useCallback;
            if (callback != null) {
                callback.run();
            }

        }

        private CallbackAction() {
        }
    }

    public class SelectAction implements Action {
        public SelectAction(AccessTag tag) {
            this();
        }

        @Override
        public void run() {
            ItemSelectMenu.this.useSelected();
        }

        private SelectAction() {
        }
    }

    /**
     * Runs closeCallback if one is set, otherwise clears the current screen.
     */
    public class CancelAction implements Action {
        public CancelAction(AccessTag tag) {
            this();
        }

        @Override
        public void run() {
            Action callback = ItemSelectMenu.this.closeCallback;
            if (callback != null) {
                callback.run();
            } else {
                GameCanvas.clearCurrentScreen();
            }

        }

        private CancelAction() {
        }
    }
}
