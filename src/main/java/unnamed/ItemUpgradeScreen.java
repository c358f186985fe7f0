/*
 * Item shop panel for the battle items: a static list of ItemSlot records shown through a
 * LevelGrid, with the selected item's prices, the player's balances and an amount picker.
 * initSlots must run first, because it builds the grid that getCurrentSlot, enter, paint, update
 * and handleInput all read. While inSelection is false the keys move the grid cursor; while it is
 * true, left and right keys or taps on the arrows change the static amount by the item's step and
 * recompute totalCost. upgrade checks the chosen currency against the player's balance and, when
 * the total is positive, sends the purchase and closes the screen. The player's lastTime field
 * holds the xu balance and level holds the lượng balance.
 */
package unnamed;

import java.util.Vector;

/**
 * store panel
 */
public final class ItemUpgradeScreen extends ListPanel {

    /**
     * Amount chosen in the dialog; handleInput keeps it between the item's step and 99 minus the
     * count already owned.
     */
    static int amount;
    /**
     * Shared by every instance and replaced wholesale by initSlots; getSlot indexes it by position
     * in the received vector.
     */
    private static Vector slots = new Vector();
    /**
     * Price of the current pick plus pending purchases, rebuilt by recalculateTotal and zeroed by
     * resetPending; upgrade sends only when it is positive.
     */
    private static int totalCost;
    /**
     * Cursor over the slots; levelGrid.selected is the slot position that getCurrentSlot returns.
     */
    private static LevelGrid levelGrid;
    public static ItemUpgradeScreen instance;
    /**
     * True while the amount dialog is open; upgrade clears it after a purchase that could be paid.
     */
    boolean inSelection;
    boolean confirmed;
    /**
     * Rebuilt on every paint from the current slot's prices.
     */
    private String detailText;
    private MenuItem upgradeButton;

    /**
     * The left key runs CheckAction, and the right key runs TogglePanelAction under the upgrade
     * label kept in upgradeButton.
     */
    public ItemUpgradeScreen() {
        leftButton = new MenuItem(Strings.buyLabel(), new CheckAction(this));
        upgradeButton = new MenuItem(Strings.getUpgradeLabel(), new TogglePanelAction(this));
        rightButton = upgradeButton;
        new MenuItem(Strings.getUnusedLabel(), new NoOpAction(this));
    }

    public static ItemSlot getCurrentSlot() {
        return (ItemSlot) slots.elementAt(levelGrid.selected);
    }

    /**
     * Writes each received count into the slot at slotIds[i] for i below count, then stores the xu
     * balance in lastTime and the lượng balance in level; slotIds and values must hold at least
     * count entries.
     */
    public static void restoreState(byte count, byte[] slotIds, byte[] values, long lastTime, int level) {
        for (int i = 0; i < count; i++) {
            getSlot(slotIds[i]).count = values[i];
        }
        Unit player = Config.player;
        player.lastTime = lastTime;
        player.level = level;
    }

    /**
     * Starts from zero. The given slot adds amount times its xu price, or amount times its lượng
     * price when the xu price is -1: unitGold 50 with amount 3 adds 150, while unitGold -1 with
     * unitCoin 4 adds 12. Every other slot with pending above zero adds pending times its xu
     * price, or a lượng-based cost when it has no xu price.
     */
    private static void recalculateTotal(int slot, int amount) {
        totalCost = 0;
        int price;

        for (int i = 0; i < slots.size(); ++i) {
            if (i == slot) {
                price = getSlot(i).unitGold * amount;
                // no gold price: use the coin price
                if (getSlot(i).unitGold == -1) {
                    price = amount * getSlot(i).unitCoin;
                }
                totalCost += price;
            } else if (getSlot(i).pending > 0) {
                price = getSlot(i).pending * getSlot(i).unitGold;
                if (getSlot(i).unitGold == -1) {
                    price = amount * getSlot(i).unitCoin;
                }
                totalCost += price;
            }
        }
    }

    /**
     * Adopts the received vector as the slot list and builds two grids from the slot ids: the shop
     * grid, with arguments 6 and 3 or 4 and 2 on a small screen, and
     * CharacterSelectScreen.infoPanel, with 5 and 3 or 4 and 2. enter reads levelGrid.gridWidth,
     * so this must run before the screen is entered.
     */
    public static void initSlots(Vector items) {
        slots = items;

        int n = items.size();

        int[] gridIds = new int[n];
        for (int i = 0; i < n; i++) {
            gridIds[i] = getSlot(i).id;
        }
        if (!GameCanvas.isSmallScreen) {
            levelGrid = new LevelGrid(gridIds, 6, 3);
        } else {
            levelGrid = new LevelGrid(gridIds, 4, 2);
        }

        int[] infoIds = new int[n];
        for (int i = 0; i < n; i++) {
            infoIds[i] = getSlot(i).id;
        }
        if (!GameCanvas.isSmallScreen) {
            CharacterSelectScreen.infoPanel = new LevelGrid(infoIds, 5, 3);
        } else {
            CharacterSelectScreen.infoPanel = new LevelGrid(infoIds, 4, 2);
        }
    }

    /**
     * Zeroes every useCount, then counts how often each non-negative entry names a slot position;
     * negative entries are skipped. For example, [0, 0, 3, -1] gives slot 0 a useCount of 2 and
     * slot 3 a useCount of 1.
     */
    public static void countSlotUses(int[] array) {
        for (int i = 0; i < slots.size(); ++i) {
            getSlot(i).useCount = 0;
        }
        for (int i = 0; i < array.length; ++i) {
            int which = array[i];
            if (which >= 0) {
                getSlot(which).useCount++;
            }
        }
    }

    /**
     * Returns the owned count for each slot position, but positions 0 and 1 are forced to -1, so
     * counts 5, 2, 7 come back as -1, -1, 7. The list must hold at least two slots.
     */
    public static int[] collectCounts() {
        int[] values = new int[slots.size()];

        for (int i = 0; i < slots.size(); i++) {
            values[i] = getSlot(i).count;
            values[0] = -1;
            values[1] = -1;
        }
        return values;
    }

    /**
     * Rewrites the array in place and returns it: any non-negative id whose slot count is 0 or
     * less becomes -2. The last four cells end as -2 when slots 12 to 15 respectively have a
     * positive count, and as -1 otherwise. With length 8 and only slot 13 stocked, cells 4 to 7
     * become -1, -2, -1, -1. The array needs at least four cells, and the list at least sixteen
     * slots.
     */
    public static int[] adjustSlotMarks(int[] gridIds) {
        // the last four cells follow the counts of slots 12 to 15
        if (getSlot(12).count > 0) {
            gridIds[gridIds.length - 4] = -2;
        } else {
            gridIds[gridIds.length - 4] = -1;
        }
        if (getSlot(13).count > 0) {
            gridIds[gridIds.length - 3] = -2;
        } else {
            gridIds[gridIds.length - 3] = -1;
        }
        if (getSlot(14).count > 0) {
            gridIds[gridIds.length - 2] = -2;
        } else {
            gridIds[gridIds.length - 2] = -1;
        }
        if (getSlot(15).count > 0) {
            gridIds[gridIds.length - 1] = -2;
        } else {
            gridIds[gridIds.length - 1] = -1;
        }

        // The last four cells already hold -1 or -2 by this point, so only earlier cells can meet
        // the first test; the chain below sets -1 again wherever the first pass already did.
        for (int i = 0; i < gridIds.length; ++i) {
            int itemId = gridIds[i];
            if (itemId >= 0 && getSlot(itemId).count <= 0) {
                gridIds[i] = -2;
            }
            if (i == gridIds.length - 1 && getSlot(15).count <= 0) {
                gridIds[i] = -1;
            } else if (i == gridIds.length - 2 && getSlot(14).count <= 0) {
                gridIds[i] = -1;
            } else if (i == gridIds.length - 3 && getSlot(13).count <= 0) {
                gridIds[i] = -1;
            } else if (i == gridIds.length - 4 && getSlot(12).count <= 0) {
                gridIds[i] = -1;
            }
        }

        return gridIds;
    }

    /**
     * Clears every pending purchase and the total so that the next purchase starts empty.
     */
    public static void resetPending() {
        for (int i = 0; i < slots.size(); ++i) {
            getSlot(i).pending = 0;
        }
        totalCost = 0;
    }

    /**
     * Vector.elementAt throws ArrayIndexOutOfBoundsException for a position outside the list.
     */
    public static ItemSlot getSlot(int index) {
        return (ItemSlot) slots.elementAt(index);
    }

    /**
     * Draws the base panel first, then the grid with the counts from collectCounts, the price, the
     * balance line, the detail box and, while the dialog is open, the amount dialog; renderBase is
     * called last and paints over them.
     */
    @Override
    public final void paint(Painter painter) {

        super.paint(painter);
        
        // selectedIndex and width serve as the panel's top and left edges, and enter sets both.
        int y_offset = selectedIndex;
        int pageWidth = width;

        //<editor-fold defaultstate="collapsed" desc="DrawLevelGrid">
        levelGrid.render(pageWidth, y_offset + 25, painter, collectCounts());
        //</editor-fold>        

        String price;
        String unit;
        // Special items show a level label instead of prices. Otherwise the xu price comes first,
        // and the lượng price is joined with "-" only when both exist: unitGold 50 and unitCoin 4
        // give 50 plus unitA, then "-4 " plus unitB, while unitGold -1 gives only the lượng part.
        if (getCurrentSlot().special) {
            price = Strings.getLevelLabel() + ": ";
            unit = Strings.getItemLabel();
        } else {
            price = getCurrentSlot().unitGold == -1
                ? ""
                : getCurrentSlot().unitGold + Strings.getUnitA();
            unit = getCurrentSlot().unitCoin == -1
                ? ""
                : (getCurrentSlot().unitGold == -1
                    ? ""
                    : "-") + getCurrentSlot().unitCoin + " " + Strings.getUnitB();
        }
        detailText = price + unit;

        painter.setColor(0x264B70);
        int textY;
        int small_screen_offset = 0;
        // Text on small screens sits 20 pixels lower.
        if (!GameCanvas.isSmallScreen) {
            small_screen_offset = 0;
        }else{
            small_screen_offset = 20;
        }
        textY = selectedIndex + small_screen_offset + 88;

        // informatino bar
        Unit player = Config.player;
        // Balance line: xu taken from lastTime and lượng from level, both formatted through
        // formatMillis.
        String text = GameUtil.formatMillis(player.lastTime)
            + " " + Strings.getUnitA()
            + "-" + GameUtil.formatMillis(player.level)
            + " " + Strings.getUnitB();
        
        Cache.smallFont.drawString(painter, text, GameCanvas.screenWidth / 2, textY + 2, 3);

        //<editor-fold defaultstate="collapsed" desc="Mo ta item">
        /* Pannel mo ta item */
        // x, y, width, height, arc width, archeight
        if (!GameCanvas.isSmallScreen) {
            painter.drawRoundRect(width - 2, selectedIndex + 105 + small_screen_offset, 124, 46, 6, 7);
        } else {
            painter.drawRoundRect(width - 2, selectedIndex + 105 + small_screen_offset, 164, 46, 6, 7);
        }
        
        /* Ve ten item */
        int small_screen_offset2;
        small_screen_offset2 = 5;
        int pos_x = width;
        Cache.largeFont.drawString(painter, getSlot(levelGrid.selected).name, pos_x + small_screen_offset2, selectedIndex + 107 + small_screen_offset, 0);

        /* Ve gia item */
        Cache.largeFont.drawString(
                painter, detailText,
                width + 4,
                selectedIndex + 121 + small_screen_offset,
                0
        );
        /* Ve so luong item */
        Cache.largeFont.drawString(
                painter, getCurrentSlot().count > 0
                ? (Strings.getCountLabel() + ": " + getCurrentSlot().count + " " + Strings.getQuantityUnit())
                : "",
                width + 4,
                selectedIndex + 135 + small_screen_offset,
                0
        );
        //</editor-fold>
        // amount selection dialog
        if (inSelection && getCurrentSlot().id != 36 && getCurrentSlot().id != 37) {
            // The dialog is not drawn for ids 36 and 37. It is a 150 by 75 panel placed around a
            // centred 140 by 80 box, and handleInput uses the same box to place its arrow hit
            // areas.
            int selectionBoxY = (GameCanvas.screenHeight - 80) >> 1;
            int selectionBoxX = (GameCanvas.screenWidth - 140) >> 1;
            int selectedId = levelGrid.selected;
            // draw panel
            Screen.drawPanel(
                    selectionBoxX - 5,
                    selectionBoxY,
                    150, //width
                    75,
                    painter
            );
            Cache.smallFont.drawString(
                    painter, Strings.getAmountTitle(),
                    GameCanvas.centerX,
                    selectionBoxY + 7,
                    2
            );

            //Ve item giua hop thoai
            ItemSlot slot = getSlot(selectedId);
            int itemY = selectionBoxY + 25;
            slot.draw(painter, selectionBoxX + 20, itemY);
            //Ve so luong
            Cache.smallFont.drawString(
                    painter, amount + " " + Strings.getQuantityUnit(),
                    selectionBoxX + 70,
                    itemY,
                    0
            );
            //Ve gia
            Cache.smallFont.drawString(
                    painter,
                    (
                        getSlot(selectedId).unitGold == -1
                            ? ""
                            : amount * getSlot(selectedId).unitGold + Strings.getUnitA()
                    ) + (
                        getSlot(selectedId).unitCoin == -1
                            ? ""
                            : (
                                getSlot(selectedId).unitGold == -1
                                    ? ""
                                    : "/"
                            )
                            + amount * getSlot(selectedId).unitCoin
                            + " luong"
                    ),
                    GameCanvas.centerX,
                    selectionBoxY + 52,
                    2
            );

            //Ve mui ten
            Image tileImage = CharacterSelectScreen.tileImages[3];
            // Each arrow moves one pixel per frame over a three-frame cycle: the left arrow shifts
            // right and the right arrow shifts left, then both jump back.
            int x1 = selectionBoxX + 45 + GameCanvas.frameCounter % 3;
            int y1 = selectionBoxY + 27;
            GameUtil.drawClipped(
                    painter,
                    tileImage,
                    0,
                    0,
                    13,
                    11,
                    4, // mirrored, rotated 270
                    x1,
                    y1,
                    0
            );
            tileImage = CharacterSelectScreen.tileImages[3];
            int x2 = selectionBoxX + 115 - GameCanvas.frameCounter % 3;
            int y2 = selectionBoxY + 27;
            GameUtil.drawClipped(
                    painter,
                    tileImage,
                    0,
                    0,
                    13,
                    11,
                    7, // mirrored, rotated 90
                    x2,
                    y2,
                    0
            );
        }
        
        renderBase(painter);
    }

    @Override
    public final void enter(Screen previousScreen) {
        super.enter(previousScreen);

        // Centres the grid horizontally, so a 240 pixel screen with a 180 pixel grid gives width
        // 30. The top is 80 pixels above half of screenHeight minus Screen.barHeight.
        this.width = GameCanvas.screenWidth - this.levelGrid.gridWidth >> 1;
        this.selectedIndex = (GameCanvas.screenHeight - Screen.barHeight) / 2 - 80;
        if (!GameCanvas.isSmallScreen) {
            // rowHeight is positive after enter, and upgrade requires that before it sends
            // anything.
            this.scrollOffset = 157;
            this.rowHeight = 3;
        } else {
            this.rowHeight = 4;
            this.scrollOffset = 177;
        }
        this.title = Strings.getStoreTitle();

    }

    @Override
    public final void update() {
        super.update();
        this.levelGrid.updateScroll();
    }

    @Override
    public final void handleInput() {
        // With the dialog closed the grid takes the keys. With it open, key 4 lowers and key 6
        // raises the amount by the item's step, clamped to the range from step to 99 minus count.
        // With step 1 and count 97, an amount of 2 cannot rise further because 3 is clamped back
        // to 2.
        if (!this.inSelection) {
            this.levelGrid.handleInput();
        } else {
            if (GameCanvas.keyPressedState[4]) {
                amount -= getCurrentSlot().step;
                if (amount < getCurrentSlot().step) {
                    amount = getCurrentSlot().step;
                }
                recalculateTotal(levelGrid.selected, amount);
            }

            if (GameCanvas.keyPressedState[6]) {
                amount += getCurrentSlot().step;
                if (amount > 99 - getCurrentSlot().count) {
                    amount = 99 - getCurrentSlot().count;
                }
                recalculateTotal(levelGrid.selected, amount);
            }

            // A tap inside the 40 pixel square at either arrow acts like the matching key, at the
            // same offsets that paint uses for the arrows.
            if (GameCanvas.pointerDragged) {
                int arrowX = (GameCanvas.screenWidth - 140 >> 1);
                int arrowY = (GameCanvas.screenHeight - 80 >> 1) + 27;
                if (GameCanvas.isPointerInRect(arrowX + 45, arrowY, 40, 40)) {
                    amount -= getCurrentSlot().step;
                    if (amount < getCurrentSlot().step) {
                        amount = getCurrentSlot().step;
                    }
                    recalculateTotal(levelGrid.selected, amount);
                }
                arrowX += 115;
                if (GameCanvas.isPointerInRect(arrowX, arrowY, 40, 40)) {
                    amount += getCurrentSlot().step;
                    if (amount > 99 - getCurrentSlot().count) {
                        amount = 99 - getCurrentSlot().count;
                    }
                    recalculateTotal(levelGrid.selected, amount);
                }
            }

        }

        super.handleInput();
        Screen.clearInput();
    }

    /**
     *
     * @param buttonId id sent with the request
     * @param itemSlotId item slot id
     * @param amount buy amount
     */
    public final void upgrade(byte buttonId, byte itemSlotId, byte amount) {
        // The total covers this purchase plus any pending ones and decides below whether the
        // request goes out.
        recalculateTotal(itemSlotId, amount);
        // buttonId 0 pays in xu, 1 in lượng: only the chosen currency is checked.
        if (buttonId == 0 ? getSlot(itemSlotId).unitGold * amount <= Config.player.lastTime
                : getSlot(itemSlotId).unitCoin * amount <= Config.player.level) {

            this.getCurrentSlot().pending = (byte)(this.getCurrentSlot().pending + amount);
            // Only with a positive total and a positive rowHeight are the three bytes sent, all
            // pending purchases cleared and the screen closed; otherwise the amount stays added to
            // pending.
            if (ItemUpgradeScreen.totalCost > 0 && this.rowHeight > 0) {
                PacketSender.getInstance().sendThreeBytes(buttonId, itemSlotId, amount);
                ItemUpgradeScreen.resetPending();
                GameCanvas.clearCurrentScreen();
            }

            if (this.inSelection) {
                this.inSelection = false;
            }

        } else {
            GameCanvas.showOkMessage(Strings.getNotEnoughMoneyMessage());
        }
    }
}
