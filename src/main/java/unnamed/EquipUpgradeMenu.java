/*
 * Runs an equipment upgrade screen on top of ItemSelectMenu, where the player picks material
 * pieces and an optional stone from a filtered grid and sees a success rate and cost taken from
 * the item's enhancement level. update() reads keys and taps and runs whichever button action
 * refreshButtons() last installed. refreshButtons() chooses buttons by priority from the waiting,
 * resultShown, confirmPending and confirming flags. Confirming sends the selection through
 * PacketSender and calls startUpgrading(). update() then advances animTick until a result stored
 * by onUpgradeResult or setUpgradeResult has waited RESULT_DELAY ticks, and finishUpgrade()
 * applies it. openWith() sets the item and resets every flag for a new session.
 */
package unnamed;

import java.io.IOException;

/**
 * Equipment upgrade screen: the player picks upgrade materials (up to four kinds,
 * twenty pieces in total) and at most one stone, then sends the upgrade request.
 */
public final class EquipUpgradeMenu extends ItemSelectMenu {

    /** Type ranges for material items and enhancement stones. */
    private static final int FIRST_ITEM_TYPE  = 105;
    /**
     * Both ranges are inclusive and are compared with an item's sellPrice field. 105 to 116 gives
     * twelve material kinds, one per typeWeights entry, which is the count initAllowedTypes
     * hard-codes.
     */
    private static final int LAST_ITEM_TYPE   = 116;
    private static final int FIRST_STONE_TYPE = 117;
    /**
     * 117 to 120 gives the four stone kinds that initAllowedTypes appends after the materials.
     */
    private static final int LAST_STONE_TYPE  = 120;

    /** Maximum number of different material types allowed. */
    private static final int MAX_ITEMS = 4;

    /** Maximum total quantity of materials allowed. */
    private static final int MAX_TOTAL = 20;

    /** Minimum ticks the upgrade animation runs before the result is applied. */
    private static final int RESULT_DELAY = 100;

    /** Weights for each material type used in success calculation. */
    public static final int[] typeWeights = {
        1, 4, 16, 64, 256, 1024,
        4096, 16384, 65536, 262144, 1048576, 4194304
    };

    /** Success divisors for equipment of type 1 or 2. */
    public static final int[] divisorsMid = {
        4, 9, 33, 132, 177, 256, 656, 2880,
        3968, 6016, 13440, 54144, 71680, 108544, 225280, 1032192
    };

    /** Success divisors for equipment of the remaining types. */
    public static final int[] divisorsLow = {
        6, 14, 50, 256, 320, 512, 1024, 5120,
        6016, 9088, 19904, 86016, 108544, 166912, 360448, 1589248
    };

    /** Success divisors for equipment of type 0 or 5. */
    public static final int[] divisorsHigh = {
        18, 42, 132, 627, 864, 1360, 2816, 13824,
        17792, 26880, 54016, 267264, 315392, 489472, 1032192, 4587520
    };

    /** Base upgrade cost for each enhancement level. */
    public static final int[] upgradeCosts = {
        15540, 31260, 53960, 98810, 155920, 220800, 304480, 354720,
        433760, 506400, 1120480, 2017920, 3461760, 5684160,
        12026240, 15039360
    };

    /** Maximum allowed success percentage at each level. */
    public static final int[] successCaps = {
        80, 75, 70, 65, 60, 55, 50, 45,
        40, 35, 30, 25, 20, 15, 10, 5
    };

    /** Shared instance. */
    public static final EquipUpgradeMenu INSTANCE = new EquipUpgradeMenu();

    /** Colors of the sparkle animation shown while upgrading. */
    private static final int[] rangeColors = {
        0xFFFFFF, 0xFFDD49,
        0xFF9900, 0xFF6600,
        0xFF3300, 0xFF0000
    };

    /** Pre-loaded arrow image displayed between equipment slots. */
    private static Image arrowImage;

    static {
        // If loading fails, arrowImage stays null and drawSelectedInfo simply skips the arrow.
        try {
            arrowImage = Image.load("/map/arrow.png");
        } catch (IOException e) {
            // The failure is only printed, so class initialisation and the INSTANCE creation still
            // complete.
            e.printStackTrace();
        }
    }

    /** Tooltip box for confirming the upgrade. */
    private final TooltipBox infoBox       = new TooltipBox();

    /** Tooltip box shown after upgrade result. */
    private final TooltipBox resultBox     = new TooltipBox();

    /** Flag indicating a confirmation is pending. */
    private boolean  confirmPending       = false;

    /** Flag indicating result popup is displayed. */
    private boolean  resultShown          = false;

    /** Flag indicating upgrade animation is running. */
    private boolean  waiting              = false;

    /** Animation counter used for the sparkle effect. */
    private int      animTick             = 0;

    /** Stores upgrade result until animation finishes. */
    private Boolean  pendingResult        = null;

    /** Pending level to apply once animation completes. */
    private byte     resultLevel          = 0;

    /**
     * Sets inherited display fields; paint centres the panel vertically using panelHeight.
     */
    public EquipUpgradeMenu() {
        prompt      = "N\u00e2ng c\u1ea5p trang b\u1ecb";
        limit       = 20;
        panelHeight = 190;
    }

    /**
     * Each selected material adds typeWeights[sellPrice - 105] times its quantity, and the total
     * is scaled to a percentage by a level- and type-dependent divisor, then capped. Example: item
     * type 1 at level 0 with two pieces of 105 (weight 1) and one of 106 (weight 4) gives sum 6,
     * 600 / 4 = 150, capped to 80. Stones add nothing.
     */
    private int calcSuccessRate() {
        if (item == null) return 0;
        // A long is needed because the top weight 4194304 times 20 pieces, times 100, passes the
        // int range.
        long sum = 0;
        for (int i = 0; i < selectedEntries.size(); i++) {
            Span sp = (Span) selectedEntries.elementAt(i);
            if (isMaterialItem(sp.style)) {
                int t = sp.style.sellPrice - FIRST_ITEM_TYPE;
                if (t >= 0 && t < typeWeights.length) {
                    sum += (long) typeWeights[t] * sp.offset;
                }
            }
        }
        // A negative level is treated as 0 so no table lookup can go below index zero; levels past
        // the tables reuse their last entry.
        int level = item.enhanceLevel >= 0 ? item.enhanceLevel : 0;
        int div;
        switch (item.type) {
            case 1:
            case 2:
                div = (level < divisorsMid.length) ? divisorsMid[level]
                        : divisorsMid[divisorsMid.length - 1];
                break;
            case 0:
            case 5:
                div = (level < divisorsHigh.length) ? divisorsHigh[level]
                        : divisorsHigh[divisorsHigh.length - 1];
                break;
            default:
                div = (level < divisorsLow.length) ? divisorsLow[level]
                        : divisorsLow[divisorsLow.length - 1];
        }
        // Integer division truncates; for example, a sum of 1 at divisor 6 gives 100 / 6 = 16.
        int rate = (int) (sum * 100L / div);
        int cap = level < successCaps.length ? successCaps[level]
                : successCaps[successCaps.length - 1];
        return Math.min(rate, cap);
    }

    /**
     * Totals the quantities (span offsets) of material entries only, so a selected stone never
     * counts toward MAX_TOTAL.
     */
    private int sumMaterialQuantity() {
        int total = 0;
        for (int i = 0; i < selectedEntries.size(); i++) {
            Span sp = (Span) selectedEntries.elementAt(i);
            if (isMaterialItem(sp.style)) total += sp.offset;
        }
        return total;
    }

    /** Draws sparkling pixel animation around the slot. */
    private void drawSparkle(Painter g, int cx, int cy, int s) {
        // Six dots travel clockwise around a square of side s + 10 centred on (cx, cy), each
        // trailing the previous by 4 pixels of perimeter. Example with s = 16: orbit 26, perimeter
        // 104; at animTick 30, dot 0 has offset 30, so it sits on the right edge 4 pixels below
        // the top corner.
        int orbit   = s + 10;
        int perim   = orbit * 4;
        for (int i = 0; i < 6; i++) {
            int offset = (animTick - i * 4) % perim;
            // Java's % keeps the sign of the dividend, so early ticks give negatives. For example,
            // tick 0 for dot 1 gives -4, which wraps to 100.
            if (offset < 0) offset += perim;
            int px, py;
            if (offset < orbit) {
                px = cx - orbit / 2 + offset;
                py = cy - orbit / 2;
            } else if (offset < orbit * 2) {
                px = cx + orbit / 2;
                py = cy - orbit / 2 + (offset - orbit);
            } else if (offset < orbit * 3) {
                px = cx + orbit / 2 - (offset - orbit * 2);
                py = cy + orbit / 2;
            } else {
                px = cx - orbit / 2;
                py = cy + orbit / 2 - (offset - orbit * 3);
            }
            g.setColor(rangeColors[i % rangeColors.length]);
            // Dot size shrinks along the trail: dots 0 and 1 are 4, dots 2 and 3 are 3, dots 4 and
            // 5 are 2.
            int d = 4 - i / 2;
            g.drawOval(px - d / 2, py - d / 2, d, d);
        }
        // Blinks with a period of 8 ticks: drawn for 4 ticks, hidden for 4.
        if (animTick % 8 < 4) {
            g.setColor(rangeColors[0]);
            g.drawLine(cx - s / 2 - 2, cy - s / 2 - 2, s + 3, s + 3);
        }
    }

    /** Formats a number with dot separators. */
    private String formatMoney(int value) {
        // Values below 1000, negatives included, are returned without separators.
        if (value < 1000) return String.valueOf(value);
        StringBuffer sb = new StringBuffer();
        String raw = String.valueOf(value);
        int len = raw.length();
        for (int i = 0; i < len; i++) {
            // A dot goes before each digit whose remaining count is a multiple of three. Example:
            // 1032192 has length 7, so dots go before indexes 1 and 4, giving "1.032.192".
            if (i > 0 && (len - i) % 3 == 0) sb.append('.');
            sb.append(raw.charAt(i));
        }
        return sb.toString();
    }

    private int getSuccessRate() { return calcSuccessRate(); }

    /**
     * Cost is indexed by the current level with the same clamping as the success tables; level 20
     * reuses the level-15 cost.
     */
    private int getUpgradeCostValue() {
        if (item == null) return 0;
        int level = item.enhanceLevel >= 0 ? item.enhanceLevel : 0;
        return level >= upgradeCosts.length ? upgradeCosts[upgradeCosts.length - 1]
                                            : upgradeCosts[level];
    }

    private String getCostText() { return formatMoney(getUpgradeCostValue()); }

    public ItemInfo getSelectedItem() { return item; }

    /**
     * Returns the first stone entry; setSelectedCount keeps at most one stone in selectedEntries.
     */
    private ItemInfo findStone() {
        for (int i = 0; i < selectedEntries.size(); i++) {
            Span span = (Span) selectedEntries.elementAt(i);
            if (isStone(span.style)) return span.style;
        }
        return null;
    }

    /**
     * Counts material entries, which equals the number of distinct kinds because setSelectedCount
     * updates an existing entry instead of adding another; the result is compared with MAX_ITEMS.
     */
    private int countMaterials() {
        int count = 0;
        for (int i = 0; i < selectedEntries.size(); i++) {
            if (isMaterialItem(((Span) selectedEntries.elementAt(i)).style)) {
                count++;
            }
        }
        return count;
    }

    private int getMaterialTotal() { return sumMaterialQuantity(); }

    private boolean isStone(ItemInfo item) {
        return item.sellPrice >= FIRST_STONE_TYPE &&
               item.sellPrice <= LAST_STONE_TYPE;
    }

    /**
     * A level of 16 or more, the length of successCaps, counts as maximum: the upgrade button is
     * withheld and only one slot is drawn.
     */
    private boolean isMaxLevel() {
        if (item == null) return false;
        return item.enhanceLevel >= successCaps.length;
    }

    private boolean isMaterialItem(ItemInfo item) {
        return item.sellPrice >= FIRST_ITEM_TYPE &&
               item.sellPrice <= LAST_ITEM_TYPE;
    }

    /** Finishes upgrade animation and applies the result. */
    private void finishUpgrade() {
        // resultLevel is only written by onUpgradeResult; if just setUpgradeResult ran, the item
        // receives whatever level was stored last.
        waiting  = false;
        animTick = 0;
        if (item != null) item.enhanceLevel = resultLevel;
        if (pendingResult != null && pendingResult.booleanValue()) {
            if (!resultBox.isShowing()) resultBox.show("N\u00e2ng c\u1ea5p th\u00e0nh c\u00f4ng!");
        } else if (pendingResult != null) {
            if (!resultBox.isShowing()) resultBox.show("N\u00e2ng c\u1ea5p th\u1ea5t b\u1ea1i!");
        }
        // Setting resultShown makes refreshButtons offer only the OK button, and update ignores
        // grid input until it is dismissed.
        resultShown   = true;
        pendingResult = null;
        // Clears the used materials and rebuilds the filter so the grid reflects the new inventory
        // state.
        clearSelection();
        initAllowedTypes();
        refreshButtons();
    }

    /** Renders the soft-key labels at the screen bottom. */
    private void drawButtons(Painter g) {
        // Undoes any accumulated translation so the labels are placed in absolute screen
        // coordinates.
        g.translate(-g.getTranslatedX(),
                    -g.getTranslatedY());
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        // Small screens lift the labels further from the bottom edge, 10 pixels instead of 3.
        int pad = GameCanvas.isSmallScreen ? 10 : 3;
        if (leftButton != null) {
            // Left, middle and right labels sit 5 pixels from the left edge, at centerX, and 5
            // pixels from the right edge, with anchor values 0, 2 and 1.
            Fonts.buttonFont.draw(g, leftButton.label, 5,
                                 GameCanvas.screenHeight - Fonts.buttonFont.getHeight() - pad,
                                 0);
        }
        if (middleButton != null) {
            Fonts.buttonFont.draw(g, middleButton.label, GameCanvas.centerX,
                                 GameCanvas.screenHeight - Fonts.buttonFont.getHeight() - pad,
                                 2);
        }
        if (rightButton != null) {
            Fonts.buttonFont.draw(g, rightButton.label, GameCanvas.screenWidth - 5,
                                 GameCanvas.screenHeight - Fonts.buttonFont.getHeight() - pad,
                                 1);
        }
    }

    /**
     * Builds the 16 sellPrice values 105 to 120 (twelve materials, then four stones) and hands
     * them to the inherited setFilter.
     */
    private void initAllowedTypes() {
        int[] allowed = new int[12 + 4];
        for (int i = 0; i < 12; i++) {
            allowed[i] = FIRST_ITEM_TYPE + i;
        }
        for (int i = 0; i < 4; i++) {
            allowed[12 + i] = FIRST_STONE_TYPE + i;
        }
        super.setFilter(allowed);
    }

    /**
     * Stones and materials follow separate rules: a stone always replaces the current stone with
     * quantity 1, while a material quantity is clamped by stack size and the remaining room under
     * MAX_TOTAL.
     */
    @Override
    public void setSelectedCount(ItemInfo item, int cnt) {
        if (item == null) return;
        if (isStone(item)) {
            // Removing the old stone first, even when it is the same item, guarantees a single
            // stone entry; its selected and extraCount flags are reset so the grid stops marking
            // it.
            for (int i = 0; i < selectedEntries.size(); i++) {
                Span sp = (Span) selectedEntries.elementAt(i);
                if (isStone(sp.style)) {
                    sp.style.selected    = false;
                    sp.style.extraCount  = 0;
                    selectedEntries.removeElementAt(i);
                    break;
                }
            }
            if (cnt > 0) {
                selectedEntries.addElement(new Span(item, 1));
                item.selected   = true;
                item.extraCount = 1;
            } else {
                item.selected   = false;
                item.extraCount = 0;
            }
            return;
        }
        // A zero or negative count removes the material's entry, if any, and clears its marks.
        if (cnt <= 0) {
            for (int i = 0; i < selectedEntries.size(); i++) {
                if (((Span) selectedEntries.elementAt(i)).style == item) {
                    selectedEntries.removeElementAt(i);
                    break;
                }
            }
            item.selected   = false;
            item.extraCount = 0;
            return;
        }
        int max = item.stackCount;
        // Room for this item counts its own current quantity back in. Example: stackCount 10, 18
        // pieces selected of which 3 are this item: can = 20 - 18 + 3 = 5, so a request for 8
        // becomes 5.
        int can = MAX_TOTAL - sumMaterialQuantity() + selectedCount(item);
        if (can < max) max = can;
        if (cnt > max) cnt = max;
        // The count drops to zero when no room is left, for example when 20 other pieces are
        // already chosen; the item is then left unselected.
        if (cnt <= 0) {
            item.selected   = false;
            item.extraCount = 0;
            return;
        }
        // An existing entry is updated in place, so one kind never occupies two entries.
        for (int i = 0; i < selectedEntries.size(); i++) {
            Span sp = (Span) selectedEntries.elementAt(i);
            if (sp.style == item) {
                sp.offset       = cnt;
                item.selected   = true;
                item.extraCount = cnt;
                return;
            }
        }
        // A fifth kind is dropped silently and its flags are not touched.
        if (countMaterials() < MAX_ITEMS) {
            selectedEntries.addElement(new Span(item, cnt));
            item.selected   = true;
            item.extraCount = cnt;
        }
    }

    @Override
    public void useSelected() {
        // Ignores an out-of-range grid index, such as -1 when nothing is highlighted.
        if (selectedIndex < 0 || selectedIndex >= items.size()) return;
        selectedItem = (ItemInfo) items.elementAt(selectedIndex);
        // Stones toggle directly: picking the stone already chosen removes it, and any other stone
        // replaces it, without a quantity popup.
        if (isStone(selectedItem)) {
            ItemInfo stone = findStone();
            if (stone == selectedItem) {
                setSelectedCount(selectedItem, 0);
            } else {
                setSelectedCount(selectedItem, 1);
            }
            selectedItem = null;
            return;
        }
        // Materials open the quantity popup starting from the current selection, or 1 when the
        // item is not yet chosen; confirmSelection applies the final count.
        count = selectedCount(selectedItem);
        if (count <= 0) count = 1;
        confirming = true;
        refreshButtons();
    }

    @Override
    public void refreshButtons() {
        // While the animation runs, all buttons are hidden so no new request can start.
        if (waiting) {
            leftButton   = null;
            middleButton = null;
            rightButton  = null;
            return;
        }
        if (resultShown) {
            leftButton   = null;
            middleButton = new MenuItem("OK",
                                        new ResultOkListener());
            rightButton  = null;
            return;
        }
        if (confirmPending) {
            leftButton   = new MenuItem(Strings.confirmLabel(),
                                        new UpgradeConfirmListener());
            middleButton = null;
            rightButton  = new MenuItem(Strings.cancelText(),
                                        new CancelUpgradeListener());
            return;
        }
        // The quantity popup's OK commits the count and the right button cancels it.
        if (confirming) {
            leftButton   = null;
            middleButton = new MenuItem("OK", new CloseListener());
            rightButton  = new MenuItem("H\u1ee7y",
                                        new ResetListener());
            return;
        }
        // At maximum level no upgrade button appears; use and exit remain.
        if (isMaxLevel()) {
            leftButton = null;
        } else {
            leftButton = new MenuItem("N\u00e2ng c\u1ea5p",
                                  new StartUpgradeListener());
        }
        middleButton = new MenuItem(Strings.useText(),
                                    new ShowConfirmListener());
        rightButton  = new MenuItem(Strings.exitText(), new ExitListener());
    }

    @Override
    public void paint(Painter g) {
        g.translate(-g.getTranslatedX(),
                    -g.getTranslatedY());
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        // Without an item, the generic selection screen is drawn instead.
        if (item == null) {
            super.paint(g);
            return;
        }
        int px = GameCanvas.screenWidth / 2 - panelWidth / 2;
        int py = GameCanvas.screenHeight / 2 - panelHeight / 2 - 10;
        Screen.drawPanel(px, py, panelWidth, panelHeight, g);

        int cx  = GameCanvas.screenWidth / 2;
        int ty  = py + 10;
        int bw  = Fonts.titleFont.getWidth(prompt) + 16;
        g.setColor(0x3A7AB8);
        g.drawOval(cx - bw / 2, ty - 4, bw, 18);
        Fonts.titleFont.draw(g, prompt, cx, ty - 2,
                             2);

        ty += 16;
        ty = drawSelectedInfo(g, ty, cx);

        // Columns are whatever fits the panel's inner width, but never fewer than 4. Example:
        // inner width 150 and cellSize 24 give 6 columns.
        int gw = panelWidth - padding * 2;
        int w  = gw / cellSize;
        columns = w < 4 ? 4 : w;
        int gridW = columns * cellSize;
        int gxStart = px + (panelWidth - gridW) / 2;
        viewY = ty;
        viewHeight = py + panelHeight - ty - 10;
        // Scroll extent is the row count times cellSize; 13 items in 6 columns make 3 rows, or 72
        // pixels. update clamps scrolling with this value.
        maxScroll  = ((items.size() + columns - 1) / columns) * cellSize;

        g.setColor(0x2A4A6A);
        g.drawOval(gxStart - 2, viewY - 2, gridW + 4, viewHeight + 4);
        g.fillRect(gxStart, viewY, gridW, viewHeight);

        // The grid is shifted up by scrollY and the shift is undone right after, so the popups and
        // buttons stay fixed.
        g.translate(0, -scrollY);
        for (int i = 0; i < items.size(); i++) {
            int col  = i % columns;
            int row  = i / columns;
            int x    = gxStart + col * cellSize;
            int y    = viewY   + row * cellSize;
            ItemInfo it = (ItemInfo) items.elementAt(i);
            drawCell(g, x, y, it, i == selectedIndex,
                     selectedCount(it), availableCount(it));
        }
        g.translate(0, scrollY);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);

        if (confirming && selectedItem != null) {
            drawConfirmPopup(g, cx, GameCanvas.screenHeight / 2);
        }
        // The prompt is rebuilt every frame from the next level, the formatted cost and the
        // current rate, so it tracks any change while shown.
        if (confirmPending) {
            ItemInfo si = getSelectedItem();
            String msg = "B\u1ea1n c\u00f3 ch\u1eafc mu\u1ed1n n\u00e2ng c\u1ea5p " + si.label +
                         " l\u00ean c\u1ea5p " + (si.enhanceLevel + 1) +
                         " v\u1edbi ph\u00ed " + getCostText() +
                         " xu kh\u00f4ng?\nT\u1ec9 l\u1ec7 th\u00e0nh c\u00f4ng: " + getSuccessRate() + "%";
            infoBox.show(msg);
            infoBox.draw(g);
        }
        if (resultShown) {
            resultBox.draw(g);
        }
        drawButtons(g);
    }

    @Override
    public void update() {
        // Key 5 or tapped button 2 runs the middle action, key 12 or button 0 the left, and key 13
        // or button 1 the right; each key flag is cleared so one press fires once.
        if (GameCanvas.keyPressedState[5] ||
            Screen.isButtonTapped((byte) 2)) {
            GameCanvas.keyPressedState[5] = false;
            if (middleButton != null && middleButton.action != null) {
                middleButton.action.run();
            }
        }
        if (GameCanvas.keyPressedState[12] ||
            Screen.isButtonTapped((byte) 0)) {
            GameCanvas.keyPressedState[12] = false;
            if (leftButton != null && leftButton.action != null) {
                leftButton.action.run();
            }
        }
        if (GameCanvas.keyPressedState[13] ||
            Screen.isButtonTapped((byte) 1)) {
            GameCanvas.keyPressedState[13] = false;
            if (rightButton != null && rightButton.action != null) {
                rightButton.action.run();
            }
        }
        // Finishing needs both a stored result and 100 ticks, so a quick reply still shows the
        // full animation, and without a result the screen keeps waiting.
        if (waiting) {
            animTick++;
            if (pendingResult != null && animTick >= RESULT_DELAY) {
                finishUpgrade();
            }
            return;
        }
        // Open popups freeze scrolling and grid input.
        if (resultShown || confirmPending) return;
        // Eases toward the target with 4 fractional bits: each tick adds a quarter of the gap plus
        // the carried fraction. Example: gap 40 adds 160, moving 10 with fraction 0; the next gap
        // of 30 adds 120, moving 7 and keeping fraction 8.
        if (scrollY != targetScrollY) {
            int diff = targetScrollY - scrollY;
            scrollFraction += diff * 4;
            scrollY += scrollFraction >> 4;
            scrollFraction &= 0xF;
        }
        // maxScroll and viewHeight come from the last paint; the offset is never negative, even
        // when the grid fits.
        int maxOffset = Math.max(0, maxScroll - viewHeight);
        if (scrollY > maxOffset) scrollY = maxOffset;
        if (scrollY < 0)       scrollY = 0;
        if (targetScrollY > maxOffset) targetScrollY = maxOffset;
        if (targetScrollY < 0)        targetScrollY = 0;
        // While the quantity popup is open, only handleHold drives input; otherwise keys and touch
        // move through the grid.
        if (confirming) {
            handleHold();
        } else {
            handleKeys();
            handleTouch();
        }
    }

    @Override
    public void confirmSelection() {
        // Goes through setSelectedCount, so the chosen count is still clamped by stack size, the
        // total limit and the four-kind limit.
        if (selectedItem != null) {
            setSelectedCount(selectedItem, count);
        }
        confirming   = false;
        selectedItem = null;
        refreshButtons();
    }

    @Override
    public int drawSelectedInfo(Painter g, int ty, int cx) {
        if (item == null) return ty;
        int slotY = ty + 4;
        if (isMaxLevel()) {
            g.setColor(0x3A7AB8);
            g.drawOval(cx - 12, slotY, 24, 24);
            item.draw(g, cx - 8, ty + 8);
        } else {
            int slotY2 = ty + 8;
            int arrowY = ty + 12;
            g.setColor(0x3A7AB8);
            g.drawOval(cx - 38, slotY, 24, 24);
            item.draw(g, cx - 34, slotY2);
            // The sparkle orbits the current-item slot only while waiting for the result.
            if (waiting) drawSparkle(g, cx - 26, ty + 16, 16);
            if (arrowImage != null) {
                int arrowW = arrowImage.getWidth();
                int arrowH = arrowImage.getHeight();
                GameUtil.drawClipped(g, arrowImage, 0, 0, arrowW, arrowH, 2, cx - 6, arrowY, 0);
            }
            g.setColor(0x55A4F2);
            g.drawOval(cx + 14, slotY, 24, 24);
            // Draw the preview one level higher, then restore the real level.
            ItemInfo temp = item;
            // Post-increment saves the real level in lvl, draws the preview one level higher, then
            // restores the field.
            byte lvl = temp.enhanceLevel++;
            temp.draw(g, cx + 18, slotY2);
            item.enhanceLevel = lvl;
        }
        String head = item.label;
        Fonts.buttonFont.draw(g, head, cx, ty + 32,
                              2);
        int statY = ty + 46;
        if (isMaxLevel()) {
            Fonts.infoFont.draw(g,  "Trang b\u1ecb \u0111\u00e3 \u0111\u1ea1t",  cx, statY,
                                2);
            Fonts.infoFont.draw(g,  "c\u1ea5p \u0111\u1ed9 t\u1ed1i \u0111a",  cx, statY + 14,
                                2);
        } else {
            Fonts.buttonFont.draw(g, "T\u1ec9 l\u1ec7: "  + getSuccessRate() + "%",
                                cx, ty + 46,
                                2);
            Fonts.buttonFont.draw(g, "Ph\u00ed: " + getCostText() + " xu",
                                cx, ty + 60,
                                2);
        }
        return ty + 78;
    }

    @Override
    public void drawCell(Painter g, int px, int py, ItemInfo item,
                         boolean selected, int count, int available) {
        // Centres the 16-pixel icon in the cell; a yellow outline marks the highlighted cell and a
        // blue ring marks items with a selected count.
        int ox = px + (cellSize - 16) / 2;
        int oy = py + (cellSize - 16) / 2;
        if (selected) {
            g.setColor(0xFFDB49);
            g.drawOval(px, py, cellSize, cellSize);
        }
        if (count > 0) {
            g.setColor(0x55A4F2);
            g.drawOval(ox, oy, 16, 16);
        }
        item.draw(g, ox, oy);
        // A small green dot distinguishes stones from materials in the grid.
        if (isStone(item)) {
            g.setColor(0x00FF00);
            g.drawOval(px + 1, py + 1, 4, 4);
        }
    }

    /** Prepares the screen to display the selected item. */
    public void openWith(ItemInfo item) {
        // Every flag, the animation and both boxes are reset so a popup or animation from an
        // earlier session cannot carry over.
        super.setItem(item);
        confirmPending = false;
        resultShown    = false;
        waiting        = false;
        animTick       = 0;
        pendingResult  = null;
        infoBox.clear();
        resultBox.clear();
        initAllowedTypes();
        refreshButtons();
    }

    /**
     * Records only the outcome; the level applied later is the last resultLevel stored.
     */
    public void setUpgradeResult(boolean value) {
        pendingResult = new Boolean(value);
    }

    /**
     * Records outcome and new level and shows the server's message at once, while finishUpgrade
     * applies the level only after the animation delay.
     */
    public void onUpgradeResult(boolean success, byte newLevel, String msg) {
        pendingResult = new Boolean(success);
        resultLevel   = newLevel;
        System.out.println("Upgrade result: " + success + " " + newLevel + " " + msg);
         resultBox.show(msg);
    }

    /**
     * Clearing pendingResult means only a result recorded after this call can end the wait; the
     * refresh hides every button.
     */
    public void startUpgrading() {
        waiting        = true;
        animTick       = 0;
        pendingResult  = null;
        refreshButtons();
    }

    /**
     * Middle OK in the quantity popup: commits the count through confirmSelection.
     */
    public class CloseListener implements Action {
        private CloseListener() {}

        @Override
        public void run() { confirmSelection(); }
    }

    /**
     * Right button in the quantity popup: calls the inherited cancelSelection.
     */
    public class ResetListener implements Action {
        private ResetListener() {}

        @Override
        public void run() { cancelSelection(); }
    }

    /**
     * Wraps the inherited incrementCount.
     */
    public class RetryListener implements Action {
        private RetryListener() {}

        @Override
        public void run() { incrementCount(); }
    }

    /**
     * Wraps the inherited decrementCount.
     */
    public class BackListener implements Action {
        private BackListener() {}

        @Override
        public void run() { decrementCount(); }
    }

    /**
     * Middle use button: starts selection of the highlighted grid item.
     */
    public class ShowConfirmListener implements Action {
        private ShowConfirmListener() {}

        @Override
        public void run() { useSelected(); }
    }

    /**
     * Leaves the screen through GameCanvas.clearCurrentScreen.
     */
    public class ExitListener implements Action {
        private ExitListener() {}

        @Override
        public void run() { GameCanvas.clearCurrentScreen(); }
    }

    /**
     * Requires at least one material piece, since a stone alone does not count; otherwise it shows
     * a message in the result box and switches to the OK-only state.
     */
    public class StartUpgradeListener implements Action {
        private StartUpgradeListener() {}

        @Override
        public void run() {
            if (getMaterialTotal() == 0) {
                resultBox.show("Vui l\u00f2ng ch\u1ecdn \u0111\u00e1 tr\u01b0\u1edbc khi n\u00e2ng c\u1ea5p!");
                resultShown = true;
                refreshButtons();
                return;
            }
            confirmPending = true;
            refreshButtons();
        }
    }

    public class UpgradeConfirmListener implements Action {
        private UpgradeConfirmListener() {}

        @Override
        public void run() {
            // Rechecks item and materials because the selection could change between opening and
            // confirming the prompt.
            if (item == null)                return;
            if (getMaterialTotal() <= 0)     return;
            int cost = getUpgradeCostValue();
            // A positive cost above Config.player.lastTime closes the prompt and shows a message
            // without sending anything.
            if (cost > 0 && Config.player.lastTime < cost) {
                confirmPending = false;
                infoBox.clear();
                resultBox.show("Kh\u00f4ng \u0111\u1ee7 xu!");
                resultShown = true;
                refreshButtons();
                return;
            }
            infoBox.clear();
            confirmPending = false;
            // Packs the materials into parallel arrays in selection order: the sellPrice kind and
            // its quantity. Example: 3 of 105 and then 2 of 107 give kinds {105, 107} and offsets
            // {3, 2}.
            int matCount = countMaterials();
            int[] kinds   = new int[matCount];
            int[] offsets = new int[matCount];
            int idx = 0;
            for (int i = 0; i < selectedEntries.size(); i++) {
                Span span = (Span) selectedEntries.elementAt(i);
                if (isMaterialItem(span.style)) {
                    kinds[idx]   = span.style.sellPrice;
                    offsets[idx] = span.offset;
                    idx++;
                }
            }
            ItemInfo stone = findStone();
            // Sends -1 as the stone type when no stone is chosen.
            short stoneType = stone != null ? stone.sellPrice : (short) -1;
            PacketSender.getInstance().sendArrayWithInt(item.kind, kinds, offsets,
                                                     stoneType);
            // Starts the wait animation right after sending; the reply must arrive through
            // onUpgradeResult or setUpgradeResult.
            startUpgrading();
        }
    }

    /**
     * Closes the confirmation prompt and returns to the main buttons, keeping the selection.
     */
    public class CancelUpgradeListener implements Action {
        private CancelUpgradeListener() {}

        @Override
        public void run() {
            confirmPending = false;
            infoBox.clear();
            refreshButtons();
        }
    }

    /**
     * Dismisses the result box and returns the buttons to the state chosen by the remaining flags.
     */
    public class ResultOkListener implements Action {
        private ResultOkListener() {}

        @Override
        public void run() {
            resultShown = false;
            resultBox.clear();
            refreshButtons();
        }
    }
}
