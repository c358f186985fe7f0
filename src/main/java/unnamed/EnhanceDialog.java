/*
 * Drives a modal screen that adds one extra slot to an equipment item, from the request to the
 * animated result. setItem resets the state and loads the item, and setup supplies the costs,
 * rate, slot limit and required materials. updateButtons rebuilds the soft buttons from the
 * running, finished and confirming flags. The confirm action checks funds and materials, sends the
 * request and calls startUpgrade. update then advances tickCount, and once setPendingResult or
 * showResult has stored an outcome and enough ticks have passed, onResult applies it. Nested
 * Action classes reach private state through static forwarders.
 */
package unnamed;

import java.util.Vector;

// dialog for punching extra slots into an equipment item
public final class EnhanceDialog extends Widget2 {
    private static final int AUTO_DELAY = 100; // minimum animation ticks before a result is applied
    public static final EnhanceDialog instance = new EnhanceDialog();
    /**
     * Dot colours, picked by dot index; colors[0] also draws the blinking frame.
     */
    private static final int[] COLORS = new int[] {
        16777215, 16768329, 16750848, 16737792, 16724736, 16711680
    };
    /**
     * Diameter of each ring dot, largest first; the array length sets how many dots are drawn.
     */
    private static final int[] RING_SIZES = new int[] { 4, 3, 3, 2, 2, 1 };
    /**
     * Item being enhanced. While it is null, paint draws only the inherited widget and no enhance
     * button is offered.
     */
    private ItemInfo item;
    /**
     * Slots already punched, taken from the length of the item's extraPoints and compared with
     * maxSlots to decide whether another can be added.
     */
    private int usedSlots;
    /**
     * Materials needed per attempt; null or empty means none are drawn or checked.
     */
    private ItemData[] materials;
    private int maxSlots = 3;
    /**
     * A zero coin cost and a zero gem cost together mean the terms are not loaded yet: paint shows
     * a loading line and no enhance button appears.
     */
    private int coinCost = 0;
    private int gemCost = 0;
    private double rate = 0.0D;
    private final LabelWidget itemIcon = new LabelWidget();
    private final InventoryGrid slots = new InventoryGrid();
    private final TooltipBox confirmBox = new TooltipBox();
    private final TooltipBox resultBox = new TooltipBox();
    /**
     * While true, paint shows the confirm box and the buttons become confirm and cancel.
     */
    private boolean confirming = false;
    /**
     * Set once an outcome or a failed check is shown; only the OK button remains until OkAction
     * clears it.
     */
    private boolean finished = false;
    /**
     * True from startUpgrade until onResult; all buttons are removed meanwhile.
     */
    private boolean running = false;
    /**
     * Animation clock, advanced by update only while running and read by drawRing for dot
     * positions and blinking.
     */
    private int tickCount = 0;
    /**
     * Outcome of the attempt, null until it is stored; onResult applies it and clears it.
     */
    private Boolean pendingResult = null;

    public EnhanceDialog() {
        // Lets the slot grid call back into drawRing for its slot overlay; drawRing treats x and y
        // as the centre of the slot.
        this.slots.setOverlayRenderer(new InventoryGrid.SlotOverlayRenderer() {
            @Override
            public void draw(Painter g, int x, int y, int size) {
                EnhanceDialog.forwardDraw(EnhanceDialog.this, g, x, y, size);
            }
        });
    }

    /**
     * The static forwarders below give the nested Action classes and the overlay access to private
     * state and methods.
     */
    public static TooltipBox getConfirmBox(EnhanceDialog dialog) {
        return dialog.confirmBox;
    }

    public static TooltipBox getResultBox(EnhanceDialog dialog) {
        return dialog.resultBox;
    }

    public static void setConfirming(EnhanceDialog dialog, boolean confirming) {
        dialog.confirming = confirming;
    }

    public static void setFinished(EnhanceDialog dialog, boolean finished) {
        dialog.finished = finished;
    }

    public static void forwardDraw(EnhanceDialog dialog, Painter g, int x, int y, int size) {
        dialog.drawRing(g, x, y, size);
    }

    public static int countMaterial(EnhanceDialog dialog, int itemId) {
        return dialog.getOwnedCount(itemId);
    }

    public static void refreshButtons(EnhanceDialog dialog) {
        dialog.updateButtons();
    }

    // dots running around a square centred on (x, y), plus a blinking frame
    private void drawRing(Painter g, int x, int y, int size) {
        int[] colors = COLORS;
        // Dots travel a square four pixels wider than the slot, so they pass just outside it.
        int side = size + 4;

        for(int dot = 0; dot < RING_SIZES.length; ++dot) {
            // Each dot trails the previous one by three ticks, forming a tail.
            int step = this.tickCount - dot * 3;
            int perimeter = side * 4;
            int pos = step % perimeter;
            // Java's remainder keeps the sign of step, which is negative while tickCount is below
            // dot * 3; adding the perimeter wraps it back into range.
            if (pos < 0) {
                pos += perimeter;
            }

            int half = side / 2;
            int dotX;
            int dotY;
            // pos walks the top edge left to right, the right edge with y rising, the bottom edge
            // right to left, then the left edge with y falling. With size 20, side is 24 and
            // perimeter 96; at tickCount 30, dot 2 has pos 24, takes the second branch and sits at
            // (x + 12, y - 12).
            if (pos < side) {
                dotX = x - half + pos;
                dotY = y - half;
            } else if (pos < side * 2) {
                dotX = x + half;
                dotY = pos - side + (y - half);
            } else if (pos < side * 3) {
                dotX = x + half - (pos - side * 2);
                dotY = y + half;
            } else {
                dotY = half + y - (pos - side * 3);
                dotX = x - half;
            }

            g.setColor(colors[dot % colors.length]);
            int dotSize = RING_SIZES[dot];
            // Offsets by half the size so the oval is centred on the dot's point.
            g.drawOval(dotX - dotSize / 2, dotY - dotSize / 2, dotSize, dotSize);
        }

        // The frame blinks: it is drawn for three ticks, then skipped for three.
        if (this.tickCount % 6 < 3) {
            g.setColor(colors[0]);
            g.drawLine(x - size / 2 - 1, y - size / 2 - 1, size + 1, size + 1);
        }

    }

    private void drawMaterials(Painter g, int centerX, int y) {
        if (this.materials != null && this.materials.length != 0) {
            byte cell = 18;
            byte gap = 4;
            int count = this.materials.length;
            // Cells are 18 px with 4 px gaps and centred on centerX. For 3 materials, totalWidth
            // is 3*18 + 2*4 = 62, so startX is centerX - 31.
            int totalWidth = count * cell + (count - 1) * gap;
            int startX = centerX - totalWidth / 2;

            for(int index = 0; index < count; ++index) {
                ItemData material = this.materials[index];
                int cellX = startX + index * (cell + gap);
                int id = material.getId();
                int owned = this.getOwnedCount(id);
                int needed = material.getCount();
                g.setColor(16767817);
                g.drawOval(cellX, y, cell, cell);
                g.setColor(2378093);
                g.drawLine(cellX, y, cell - 1, cell - 1);
                // An unregistered icon is requested again on every paint until ImageRegistry holds
                // it; a registered but null image is skipped.
                if (ImageRegistry.contains(id)) {
                    Image icon = ImageRegistry.lookup(id);
                    if (icon != null) {
                        g.drawTexture(icon, cellX + cell / 2, y + cell / 2, 3);
                    }
                } else {
                    PacketSender.getInstance().sendMaterialIcon((byte)1, (short)id, (byte)-1);
                }

                // Owned is capped at needed, so 5 owned of 3 needed shows 3/3. Green means enough,
                // red means short.
                String text = Math.min(owned, needed) + "/" + needed;
                if (owned >= needed) {
                    Cache.fontGreen.drawText(g, text, cellX + cell / 2, y + cell + 1, 2);
                } else {
                    Cache.fontRed.drawText(g, text, cellX + cell / 2, y + cell + 1, 2);
                }
            }

        }
    }

    /**
     * Returns the stackCount of the first locked entry in EquipScreen.allEquips whose sellPrice
     * equals itemId, so later matches are ignored. Returns 0 when the list is null or nothing
     * matches.
     */
    private int getOwnedCount(int itemId) {
        Vector equips = EquipScreen.allEquips;
        if (equips == null) {
            return 0;
        } else {
            for(int index = 0; index < equips.size(); ++index) {
                ItemInfo equip = (ItemInfo)equips.elementAt(index);
                if (equip.locked && equip.sellPrice == itemId) {
                    return equip.stackCount;
                }
            }

            return 0;
        }
    }

    /**
     * Applies the stored outcome after the animation. It stops running and clears the grid
     * selection; on success it appends an empty slot and reports, on failure it only reports. A
     * message already shown by showResult is kept, not replaced.
     */
    private void onResult() {
        this.running = false;
        this.tickCount = 0;
        this.slots.clearSelection();
        if (this.pendingResult != null && this.pendingResult) {
            if (this.item != null) {
                // Copies extraPoints into an array one longer. An item with 2 points ends with 3
                // entries, the last being -1, and usedSlots becomes 3.
                int oldCount = this.item.extraPoints != null ? this.item.extraPoints.length : 0;
                int[] points = new int[oldCount + 1];

                for(int index = 0; index < oldCount; ++index) {
                    points[index] = this.item.extraPoints[index];
                }

                // the new slot starts out empty
                points[oldCount] = -1;
                this.item.extraPoints = points;
                this.usedSlots = points.length;
                // Rebuilds the grid so the new slot appears.
                this.slots.setInventory(this.item, this.maxSlots);
            }

            PacketSender.getInstance().sendZeroByteInt(this.item.kind);
            if (!this.resultBox.isShowing()) {
                this.resultBox.show("Đục lỗ thành công!");
            }

            // finished swaps in the OK button, which returns the dialog to the idle state.
            this.finished = true;
        } else if (this.pendingResult != null) {
            if (!this.resultBox.isShowing()) {
                this.resultBox.show("Đục lỗ thất bại!");
            }

            this.finished = true;
        }

        // Cleared so the next run waits for a fresh outcome.
        this.pendingResult = null;
        this.updateButtons();
    }

    /**
     * Stores the terms for the current item and rebuilds the grid with the new slot limit. Unlike
     * setItem, it leaves the state flags as they are.
     */
    public void setup(int coinCost, int gemCost, double rate, int maxSlots, ItemData[] materials) {
        this.coinCost = coinCost;
        this.gemCost = gemCost;
        this.rate = rate;
        this.maxSlots = maxSlots;
        this.materials = materials;
        this.slots.setInventory(this.item, this.maxSlots);
        this.updateButtons();
    }

    /**
     * Checks state in priority order. Running hides every button, finished leaves only OK, and
     * confirming offers confirm and cancel. Otherwise it shows close, plus enhance when an item is
     * set, slots remain and some cost is positive. update calls this each tick, so new MenuItems
     * are built every frame.
     */
    private void updateButtons() {
        if (this.running) {
            this.leftButton = this.middleButton = this.rightButton = null;
        } else if (this.finished) {
            this.leftButton = null;
            this.middleButton = new MenuItem("OK", new OkAction(this));
            this.rightButton = null;
        } else {
            boolean hasCost = this.coinCost > 0 || this.gemCost > 0;
            if (this.confirming) {
                this.leftButton = new MenuItem(Strings.confirmLabel(), new ConfirmAction(this));
                this.middleButton = null;
                this.rightButton = new MenuItem(Strings.cancelLabel(), new CancelAction(this));
            } else {
                this.rightButton = new MenuItem(Strings.closeLabel(), new CloseAction());
                if (this.item != null && this.usedSlots < this.maxSlots && hasCost) {
                    this.middleButton = new MenuItem(Strings.enhanceTitle(), new ConfirmPromptAction(this));
                } else {
                    this.middleButton = null;
                }

                this.leftButton = null;
            }

        }
    }

    @Override
    public void paint(Painter g) {
        // Undoes any translation so drawing uses screen coordinates.
        g.translate(-g.getTranslatedX(), -g.getTranslatedY());
        int screenWidth = GameCanvas.screenWidth;
        int screenHeight = GameCanvas.screenHeight;
        // Covers the whole screen before the panel is drawn.
        g.fillRect(0, 0, screenWidth, screenHeight);
        if (this.item == null) {
            super.paint(g);
        } else {
            int listHeight = this.slots.getHeight();
            int panelWidth = this.slots.getPreferredWidth();
            // Height is the fixed parts plus the grid, with 24 more when materials are listed.
            // With a 40 px grid and materials that is 96 + 40 + 48 + 24 = 208, so panelY is the
            // screen centre minus 104. The panel starts 20 above panelY to hold the title.
            int panelHeight = 96 + listHeight + 48 + (this.materials != null && this.materials.length > 0 ? 24 : 0);
            int panelX = screenWidth / 2 - panelWidth / 2;
            int panelY = screenHeight / 2 - panelHeight / 2;
            Screen.drawPanel(panelX, panelY - 20, panelWidth, panelHeight, g);
            int centerX = screenWidth / 2;
            int titleWidth = Cache.fontHeader.measureWidth(Strings.enhanceTitle()) + 16;
            g.setColor(3832504);
            g.drawOval(centerX - titleWidth / 2, panelY - 14, titleWidth, 20);
            Cache.fontHeader.drawText(g, Strings.enhanceTitle(), centerX, panelY - 12, 2);
            int y = panelY + 8;
            this.itemIcon.drawAt(g, centerX - this.itemIcon.getWidth() / 2, y);
            y += this.itemIcon.getHeight();
            String slotText = "Lỗ đã đục: " + this.usedSlots + "/" + this.maxSlots;
            // Bold text marks an item with every slot used.
            if (this.usedSlots == this.maxSlots) {
                Cache.fontBold.drawText(g, slotText, centerX, y, 2);
            } else {
                Cache.fontNormal.drawText(g, slotText, centerX, y, 2);
            }

            y += 18;
            this.slots.drawAt(g, centerX, y);
            y += listHeight + 6;
            boolean hasCoinCost = this.coinCost > 0;
            boolean hasGemCost = this.gemCost > 0;
            boolean hasCost = hasCoinCost || hasGemCost;
            // Below the limit, the rate and fee are shown; zero costs show the loading line
            // instead.
            if (this.usedSlots < this.maxSlots) {
                String text;
                if (hasCost) {
                    text = "Tỉ lệ: " + this.rate + "%";
                    Cache.fontNormal.drawText(g, text, centerX, y, 2);
                    int feeY = y + 16;
                    // The fee line lists coins, gems or both, depending on which cost is positive.
                    if (hasCoinCost && hasGemCost) {
                        text = "Phí: " + GameUtil.formatMillis(this.coinCost) + " xu + " + GameUtil.formatMillis(this.gemCost) + " lượng";
                        Cache.fontNormal.drawText(g, text, centerX, feeY, 2);
                    } else if (hasCoinCost) {
                        text = "Phí: " + GameUtil.formatMillis(this.coinCost) + " xu";
                        Cache.fontNormal.drawText(g, text, centerX, feeY, 2);
                    } else if (hasGemCost) {
                        text = "Phí: " + GameUtil.formatMillis(this.gemCost) + " lượng";
                        Cache.fontNormal.drawText(g, text, centerX, feeY, 2);
                    }

                    // Moves past the rate and fee lines to the material row.
                    y += 32;
                    if (this.materials != null && this.materials.length > 0) {
                        this.drawMaterials(g, centerX, y);
                    }
                } else {
                    text = "Đang tải...";
                    Cache.fontNormal.drawText(g, text, centerX, y, 2);
                }
            } else {
                Cache.fontBold.drawText(g, "Đã đục đủ slot!", centerX, y, 2);
            }

            // show is called on every paint while confirming, so the prompt text is reapplied each
            // frame.
            if (this.confirming) {
                this.confirmBox.show("Xác nhận đục lỗ?");
                this.confirmBox.draw(g);
            }

            // The result box is drawn only while finished is set, even if showResult filled it
            // earlier.
            if (this.finished) {
                this.resultBox.draw(g);
            }

            // Drawn last, above the panel and boxes.
            super.paint(g);
        }
    }

    @Override
    public void update() {
        super.update();
        this.updateButtons();
        // tickCount advances only while running. The outcome is applied on the first tick where it
        // is stored and at least AUTO_DELAY ticks have passed. An early reply still plays the full
        // animation, and a late one is applied one tick after it arrives.
        if (this.running) {
            ++this.tickCount;
            if (this.pendingResult != null && this.tickCount >= AUTO_DELAY) {
                this.onResult();
            }
        }

        // Icon loading runs each tick whatever the state.
        this.slots.loadIcons();
    }

    public int getGemCost() {
        return this.gemCost;
    }

    public int getCoinCost() {
        return this.coinCost;
    }

    public ItemInfo getItem() {
        return this.item;
    }

    public ItemData[] getMaterials() {
        return this.materials;
    }

    /**
     * Switches to a new item and returns to the idle state, dropping any prompt, result or pending
     * outcome. With null, usedSlots and the grid keep their old values.
     */
    public void setItem(ItemInfo item) {
        this.item = item;
        this.confirming = false;
        this.finished = false;
        this.running = false;
        this.tickCount = 0;
        this.pendingResult = null;
        this.confirmBox.clear();
        this.resultBox.clear();
        if (item != null) {
            this.usedSlots = item.extraPoints != null ? item.extraPoints.length : 0;
            this.itemIcon.setup(item, Cache.fontNormal);
            this.slots.setInventory(item, this.maxSlots);
        }

        this.updateButtons();
    }

    /**
     * Stores the outcome for update to apply; onResult then shows its own success or failure
     * message.
     */
    public void setPendingResult(boolean success) {
        this.pendingResult = new Boolean(success);
    }

    /**
     * Also puts message in the result box at once, and onResult will not overwrite it. The box is
     * painted only after finished is set.
     */
    public void showResult(boolean success, String message) {
        this.pendingResult = new Boolean(success);
        this.resultBox.show(message);
    }

    /**
     * Starts the animation and clears pendingResult, so an outcome stored before this call is
     * discarded. The grid highlights index usedSlots, the slot about to be added.
     */
    public void startUpgrade() {
        this.running = true;
        this.tickCount = 0;
        this.pendingResult = null;
        this.slots.selectSlot(this.usedSlots);
        this.updateButtons();
    }

    /**
     * Dismisses the result and returns to the idle buttons.
     */
    public static class OkAction implements Action {
        private EnhanceDialog owner;

        public OkAction(EnhanceDialog owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            EnhanceDialog.setFinished(this.owner, false);
            EnhanceDialog.getResultBox(this.owner).clear();
            EnhanceDialog.refreshButtons(this.owner);
        }
    }

    /**
     * Checks coins, then gems, then each material in order. The first shortfall closes the prompt,
     * shows a message and sets finished so only OK remains. If nothing is short, it sends the
     * request for item.kind and starts the animation.
     */
    public static class ConfirmAction implements Action {
        private EnhanceDialog owner;

        public ConfirmAction(EnhanceDialog owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            ItemInfo item = this.owner.getItem();
            if (item != null) {
                int coinCost = this.owner.getCoinCost();
                int gemCost = this.owner.getGemCost();
                ItemData[] materials = this.owner.getMaterials();
                // The coin check reads Config.player.lastTime and the gem check reads
                // Config.player.level; a cost of zero skips its check.
                if (coinCost > 0 && Config.player.lastTime < coinCost) {
                    EnhanceDialog.setConfirming(this.owner, false);
                    EnhanceDialog.getConfirmBox(this.owner).clear();
                    EnhanceDialog.getResultBox(this.owner).show("Không đủ xu!");
                    EnhanceDialog.setFinished(this.owner, true);
                    EnhanceDialog.refreshButtons(this.owner);
                } else if (gemCost > 0 && Config.player.level < gemCost) {
                    EnhanceDialog.setConfirming(this.owner, false);
                    EnhanceDialog.getConfirmBox(this.owner).clear();
                    EnhanceDialog.getResultBox(this.owner).show("Không đủ lượng!");
                    EnhanceDialog.setFinished(this.owner, true);
                    EnhanceDialog.refreshButtons(this.owner);
                } else {
                    if (materials != null && materials.length > 0) {
                        for(int index = 0; index < materials.length; ++index) {
                            ItemData material = materials[index];
                            int id = material.getId();
                            int owned = EnhanceDialog.countMaterial(this.owner, id);
                            int needed = material.getCount();
                            if (owned < needed) {
                                EnhanceDialog.setConfirming(this.owner, false);
                                EnhanceDialog.getConfirmBox(this.owner).clear();
                                EnhanceDialog.getResultBox(this.owner).show("Không đủ " + material.getName() + "!");
                                EnhanceDialog.setFinished(this.owner, true);
                                EnhanceDialog.refreshButtons(this.owner);
                                // Stops at the first missing material, so only one message is
                                // shown.
                                return;
                            }
                        }
                    }

                    EnhanceDialog.getConfirmBox(this.owner).clear();
                    // send the request; the outcome arrives later via setPendingResult/showResult
                    PacketSender.getInstance().sendLoadInt(item.kind);
                    EnhanceDialog.setConfirming(this.owner, false);
                    // Runs after the request is sent. Because it clears pendingResult, the outcome
                    // must not be stored before this point.
                    this.owner.startUpgrade();
                }
            }
        }
    }

    /**
     * Closes the prompt without sending anything and returns to the idle buttons.
     */
    public static class CancelAction implements Action {
        private EnhanceDialog owner;

        public CancelAction(EnhanceDialog owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            EnhanceDialog.setConfirming(this.owner, false);
            EnhanceDialog.getConfirmBox(this.owner).clear();
            EnhanceDialog.refreshButtons(this.owner);
        }
    }

    /**
     * Acts on the shared instance rather than an owner, then leaves the screen. Its private
     * constructor means only EnhanceDialog can create it.
     */
    public static class CloseAction implements Action {
        private CloseAction() {}

        @Override
        public void run() {
            EnhanceDialog.setConfirming(EnhanceDialog.instance, false);
            EnhanceDialog.getConfirmBox(EnhanceDialog.instance).clear();
            GameCanvas.clearCurrentScreen();
        }
    }

    /**
     * Opens the confirmation step; paint sets the prompt text.
     */
    public static class ConfirmPromptAction implements Action {
        private EnhanceDialog owner;

        public ConfirmPromptAction(EnhanceDialog owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            EnhanceDialog.setConfirming(this.owner, true);
            EnhanceDialog.refreshButtons(this.owner);
        }
    }
}
