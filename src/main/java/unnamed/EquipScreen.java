/*
 * Runs the equipment screen for the player's current character kind. openScreen snapshots the worn
 * slots and fills visibleEquips from the shared static allEquips list with the unlocked items of
 * that kind. It then computes stats, the worn-slot view and the first selection. Each frame,
 * update eases the grid scroll toward scrollTarget and recounts the grid rows, while handleInput
 * moves selectedIndex5. refreshSelection writes the per-stat comparison into the player's hits,
 * misses, levels and maxLevels arrays, which drawStats then reads. equipSelected copies an item
 * into Config.player.leftArea, and close calls restoreEquips to copy the saved slot contents back.
 */
package unnamed;

import java.util.Vector;

/**
 * The equip management screen where the player can view, equip, and unequip items.
 * Displays a scrollable grid of owned equipment, character stats and selected item
 * details.
 */
public final class EquipScreen extends ListPanel {

    public static EquipScreen instance;
    public static Image[] frameImages;

    /**
     * Grid scroll position, in pixels, that the grid eases toward; refreshSelection and pointer
     * presses set it, and update moves scrollOffset4 toward it.
     */
    private static int scrollTarget;
    /**
     * Current grid scroll in pixels, applied in paint with g.translate; update keeps it between 0
     * and pageCount * cellWidth - 60.
     */
    private static int scrollOffset4;
    /**
     * Low four bits of the last easing step, carried to the next frame so moves smaller than one
     * pixel still add up over time; always 0..15 after update.
     */
    private static int scrollRemainder;
    /**
     * Remaining distance times 4, in sixteenths of a pixel, so each frame moves about a quarter of
     * the remaining gap.
     */
    private static int scrollSpeed;

    public static ItemInfoDialog dialog = new ItemInfoDialog();
    /**
     * Shared list of all owned entries: entries with locked set are matched by sellPrice and
     * stacked in addMaterialItem, while openScreen copies the unlocked ones of the current kind
     * into visibleEquips.
     */
    public static Vector allEquips = new Vector();

    /**
     * Size of visibleEquips as of the last update; the key handlers use it for wrapping and
     * clamping.
     */
    private int equipCount;
    /**
     * Index into visibleEquips of the highlighted grid cell; getSelectedEquip reads it without a
     * range check, so every writer clamps it.
     */
    private int selectedIndex5;
    /**
     * Number of grid rows, rounded up from equipCount / columns.
     */
    private int pageCount;
    /**
     * Slot ring to highlight; paint sets it inside the grid loop to the slotTypes position that
     * matches the selected item's type.
     */
    private int slotIndex;
    private int titleX;
    /**
     * Maps each slot position to an item type; since it is 0..4 in order, the slot position equals
     * the item type.
     */
    private byte[] slotTypes = new byte[] { 0, 1, 2, 3, 4 };
    /**
     * Per-slot kind ids: saveEquipSlots fills them, openScreen clears them to -1, and
     * equipSelected records the kind just equipped.
     */
    int[] previousIds = new int[5];
    public Vector visibleEquips = new Vector();
    /**
     * Kind of the item in each slot when saveEquipSlots ran, or -1 for an empty slot.
     */
    public short[] equippedIds = new short[5];
    /**
     * openScreen points this at the same Vector as visibleEquips; restoreEquips assigns it back to
     * visibleEquips.
     */
    private Vector backupEquips = new Vector();
    /**
     * Copies of the worn items taken by saveEquipSlots; restoreEquips copies them back into the
     * worn slot objects.
     */
    private ItemInfo[] savedEquips = new ItemInfo[5];
    private int width2 = GameCanvas.screenWidth;
    /**
     * Five displayed stat totals computed by recalcStats and drawn as the first stat column.
     */
    private int[] statValues = new int[5];
    /**
     * Extra x offset added to the selected item's name; refreshDetails resets it to -1.
     */
    private int nameOffsetX = -1;
    private String detailText = "";
    private String selectedName = "";
    /**
     * Bouncing offset for the date range line; it moves only when the text is wider than 85
     * pixels.
     */
    private ScrollState nameScroll = new ScrollState(0, 1);
    /**
     * Bouncing offset for the selected item's name; refreshSelection sets its offset to -1 on
     * every selection change.
     */
    private ScrollState infoScroll = new ScrollState(0, 1);
    /**
     * What paint draws in each slot: the worn item, or the visibleEquips entry of the same kind
     * when one exists.
     */
    private ItemInfo[] wornEquips = new ItemInfo[5];
    /**
     * Equipment set passed to the character sprite; paint picks rightArea or leftArea each frame
     * from Config.boardLocked.
     */
    private UnitGroup currentEquipSet = null;
    /**
     * scrollOffset4 at the moment a pointer press began; the drag target is measured from it.
     */
    private int dragStartScroll = 0;
    private boolean dragging = false;
    private int[] slotX;
    private int[] slotY;
    private MenuItem menuTab;
    private MenuItem infoTab;
    /**
     * Grid cell pitch in pixels, both across and down; it is also the row height used for scroll
     * limits.
     */
    private int cellWidth;
    private int columns;
    private int cellPadding;

    public EquipScreen() {
        super();

        int h = GameCanvas.screenHeight;
        // Left edge for the grid; handleInput subtracts it from pointerX to find the tapped
        // column.
        this.width = GameCanvas.screenWidth / 2 - 75;
        // Vertical middle of the area above the button bar; the slots and all content offsets hang
        // from it.
        int anchorY = (h - Screen.barHeight) / 2;
        // selectedIndex serves as the top y of the whole layout; paint, drawStats and pointer
        // tests add fixed offsets to it.
        this.selectedIndex = anchorY - 85;
        this.contentWidth = 150;
        this.scrollOffset = 170;

        int w = this.width2;
        // Slot centres around the screen middle; for example, a 240 wide screen gives x values 68,
        // 43, 93, 83 and 53.
        this.slotX = new int[] {
            w / 2 - 52, w / 2 - 77, w / 2 - 27, w / 2 - 37, w / 2 - 67
        };
        // With anchorY 100, the slots sit at y 48, 70, 70, 98 and 98, forming three rows.
        this.slotY = new int[] {
            anchorY - 52, anchorY - 30, anchorY - 30, anchorY - 2, anchorY - 2
        };

        this.menuTab = new MenuItem("Menu", new OptionsAction(this));
        this.leftButton = this.menuTab;

        this.infoTab = new MenuItem(Strings.selectLabel(), new ViewRefresher(this));
        this.middleButton = this.infoTab;

        this.rightButton = new MenuItem(Strings.backLabel(), new CloseAction4(this));

        this.title = Strings.equipTitle();
        this.rowHeight = 4;

        this.updateContentWidth();
        // Small screens get two 30 pixel columns with 5 pixels of padding; other screens get three
        // 20 pixel columns. Both fit the same grid box.
        if (GameCanvas.isSmallScreen) {
            this.cellWidth = 30;
            this.columns = 2;
            this.cellPadding = 5;
        } else {
            this.cellWidth = 20;
            this.columns = 3;
            this.cellPadding = 0;
        }
    }

    /**
     * Draws the level and percentage line, then five rows spaced 18 pixels apart. Each row shows
     * an icon cut from abilityIcon at y = i * 16, the statValues entry, and the absolute hits and
     * misses values. The font colour follows the codes refreshSelection stored: 0 neutral, 1 up, 2
     * down.
     */
    private void drawStats(Painter g) {
        Fonts.normalFont.drawString(g, "Level: " + Config.player.frame, this.width2 / 2 + 24, this.selectedIndex + 22, 3);
        Fonts.normalFont.drawString(g, Config.player.stepIndex + "%", this.width2 / 2 + 75, this.selectedIndex + 22, 3);

        for (int i = 0; i < 5; i++) {
            Image image = AbilityMenu.abilityIcon;
            int spriteX = this.width2 / 2 - 1;
            int spriteY = this.selectedIndex + 46 + i * 18;
            int clipWidth = 16;
            int clipHeight = 16;
            GameUtil.drawClipped(g, image, 0, i << 4, clipWidth, clipHeight, 0, spriteX, spriteY, 3);
            g.setColor(2378093);
            g.drawOval(GameCanvas.screenWidth / 2 + 9, this.selectedIndex + 38 + i * 18, 35, 16);
            g.drawOval(GameCanvas.screenWidth / 2 + 46, this.selectedIndex + 38 + i * 18, 18, 16);
            g.drawOval(GameCanvas.screenWidth / 2 + 66, this.selectedIndex + 38 + i * 18, 19, 16);
            Unit stats = Config.player;
            // Signs are dropped here; the direction is shown by the font instead.
            String diffValue = String.valueOf(Math.abs(stats.hits[i]));
            String absValue = String.valueOf(Math.abs(stats.misses[i]));
            Fonts.neutralFont.drawString(g, String.valueOf(this.statValues[i]), this.width2 / 2 + 26, this.selectedIndex + 39 + i * 18, 3);
            if (stats.levels[i] == 0) {
                Fonts.neutralFont.drawString(g, diffValue, this.width2 / 2 + 56, this.selectedIndex + 39 + i * 18, 3);
            }
            if (stats.levels[i] == 2) {
                Fonts.downFont.drawString(g, diffValue, this.width2 / 2 + 56, this.selectedIndex + 39 + i * 18, 3);
            }
            if (stats.levels[i] == 1) {
                Fonts.upFont.drawString(g, diffValue, this.width2 / 2 + 56, this.selectedIndex + 39 + i * 18, 3);
            }
            if (stats.maxLevels[i] == 0) {
                Fonts.neutralFont.drawString(g, absValue, this.width2 / 2 + 75, this.selectedIndex + 39 + i * 18, 3);
            }
            if (stats.maxLevels[i] == 2) {
                Fonts.downFont.drawString(g, absValue, this.width2 / 2 + 75, this.selectedIndex + 39 + i * 18, 3);
            }
            if (stats.maxLevels[i] == 1) {
                Fonts.upFont.drawString(g, absValue, this.width2 / 2 + 75, this.selectedIndex + 39 + i * 18, 3);
            }
        }
    }

    /**
     * Rebuilds the slot view from the worn items, swapping in the grid's own instance of the same
     * kind so the slot and the grid draw the same object.
     */
    private void refreshWornEquips() {
        for (int i = 0; i < 5; i++) {
            ItemInfo item = Config.player.leftArea.units[i];
            if (item == null) {
                item = null;
            }
            this.wornEquips[i] = item;
            if (item != null) {
                ItemInfo match = this.findEquipById(item.kind);
                if (match != null) {
                    this.wornEquips[i] = match;
                }
            }
        }
    }

    /**
     * Replaces the shared list reference; the screen sees the new contents only when openScreen
     * rebuilds visibleEquips.
     */
    public static void setItems(Vector equips) {
        allEquips = equips;
    }

    /**
     * Compares the selected item with whatever is worn in its type slot and stores the per-stat
     * differences on the player. Locked and tier 1 items are compared with themselves, so each of
     * their differences is 0. For example, a selected bonusValues[0] of 12 against a worn 8 gives
     * hits[0] = 4 and levels[0] = 1. Afterwards the method resets the name scroll and retargets
     * the grid scroll.
     */
    private void refreshSelection() {
        if (!this.visibleEquips.isEmpty()) {
            ItemInfo selected = this.getSelectedEquip();
            Unit g = Config.player;
            if (selected != null) {
                ItemInfo equipped = g.leftArea.units[selected.type];
                if (selected.locked || selected.tier == 1) {
                    equipped = selected;
                }
                int[] newBonus = selected.bonusValues;
                int[] newPct = selected.bonusPercents;
                int[] curBonus = null;
                int[] curPct = null;
                if (equipped != null) {
                    curBonus = equipped.bonusValues;
                    curPct = equipped.bonusPercents;
                }
                for (int i = 0; i < 5; i++) {
                    int bv = newBonus[i];
                    int pv = newPct[i];
                    int cv = 0;
                    int cp = 0;
                    if (equipped != null) {
                        cv = curBonus[i];
                        cp = curPct[i];
                    }
                    if (equipped != null) {
                        g.hits[i] = bv - cv;
                        g.misses[i] = pv - cp;
                    } else {
                        equipped = new ItemInfo();
                        for (int j = 0; j < 5; j++) {
                            equipped.bonusValues[i] = 0;
                            equipped.bonusPercents[i] = 0;
                        }
                        curBonus = equipped.bonusValues;
                        g.hits[i] = bv - curBonus[i];
                        curPct = equipped.bonusPercents;
                        g.misses[i] = pv - curPct[i];
                    }
                    if (g.hits[i] == 0) {
                        g.levels[i] = 0;
                    } else if (g.hits[i] > 0) {
                        g.levels[i] = 1;
                    } else {
                        g.levels[i] = 2;
                    }
                    if (g.misses[i] == 0) {
                        g.maxLevels[i] = 0;
                    } else if (g.misses[i] > 0) {
                        g.maxLevels[i] = 1;
                    } else {
                        g.maxLevels[i] = 2;
                    }
                }
                this.refreshDetails();
                this.infoScroll.offset = -1;
                // scroll grid so selected item is visible
                int row = this.selectedIndex5 / this.columns;
                int pos = row * this.cellWidth + this.cellPadding - 20;
                if ((scrollTarget = pos) < 0) {
                    scrollTarget = 0;
                }
                // Upper limit is the full grid height minus the 60 pixel window; with 3 rows of 20
                // it is 0, so no scroll is possible.
                if (scrollTarget > this.pageCount * this.cellWidth - 60) {
                    scrollTarget = this.pageCount * this.cellWidth - 60;
                }
            }
        }
    }

    /**
     * Merges a locked entry into allEquips by sellPrice. On a match, the count grows by 1 when
     * updateExisting is false, or by item.stackCount when it is true, and the method stops at the
     * first match. A new entry takes its icon from ImageRegistry, or asks the server for it, and
     * is then inserted at the front.
     */
    public static void addMaterialItem(ItemInfo item, boolean updateExisting) {
        for (int i = 0; i < allEquips.size(); i++) {
            ItemInfo found = (ItemInfo) allEquips.elementAt(i);
            new StringBuffer("[dz] all equipID = ").append(found.sellPrice).append(" material id= ").append(item.sellPrice);
            if (found.locked && found.sellPrice == item.sellPrice) {
                if (!updateExisting) {
                    found.stackCount++;
                    return;
                }
                found.stackCount += item.stackCount;
                return;
            }
        }
        if (ImageRegistry.contains(item.sellPrice)) {
            item.icon = ImageRegistry.lookup(item.sellPrice);
        } else {
            PacketSender.getInstance().sendMaterialIcon((byte) 0, item.sellPrice, (byte) -1);
        }
        allEquips.insertElementAt(item, 0);
    }

    /**
     * Appends without checking for an existing entry, unlike addMaterialItem.
     */
    public static void addMaterial(ItemInfo item) {
        allEquips.addElement(item);
    }

    /**
     * Records each slot's kind and stores the worn item's sellPrice in the skillTable row for the
     * player's kind. Each worn item is deep-copied so restoreEquips can undo later changes.
     */
    public final void saveEquipSlots() {
        Unit g = Config.player;
        for (int i = 0; i < 5; i++) {
            ItemInfo item = g.leftArea.units[i];
            if (item != null) {
                this.equippedIds[i] = (short) item.kind;
                g.skillTable[g.kind][i] = item.sellPrice;
                this.savedEquips[i] = new ItemInfo();
                this.savedEquips[i].copyFrom(g.leftArea.units[i]);
            } else {
                this.equippedIds[i] = -1;
            }
            this.previousIds[i] = this.equippedIds[i];
        }
    }

    /**
     * Steps run in this order: snapshot the slots, reset the player, reapply the worn bonuses,
     * filter the list, request missing icons, sync the worn bonuses from the grid copies, then
     * rebuild the slot view, stats and selection. Later steps read visibleEquips, so the filter
     * must come before them.
     */
    public final void openScreen() {
        this.animating = false;
        this.selectedIndex5 = 0;
        Unit g = Config.player;
        Unit.selectedSkill = g.altSkillTable[g.kind][1];
        this.saveEquipSlots();
        this.refreshDetails();
        g.resetAll();

        for (int i = 0; i < 5; i++) {
            ItemInfo item = g.leftArea.units[i];
            if (item != null) {
                // Adds each worn item's bonusPercentValues into tempSkills after resetAll cleared
                // the player.
                item.applyBonuses();
                ItemInfo equipped = g.leftArea.units[i];
                for (int j = 0; j < 5; j++) {
                    g.tempSkills[j] += equipped.bonusPercentValues[j];
                }
            }
        }

        // Clears the ids after saveEquipSlots has already taken its copies, so savedEquips keeps
        // the snapshot.
        for (int i = 0; i < 5; i++) {
            this.previousIds[i] = -1;
            this.equippedIds[i] = -1;
        }

        this.visibleEquips.removeAllElements();
        for (int i = 0; i < allEquips.size(); i++) {
            ItemInfo item = (ItemInfo) allEquips.elementAt(i);
            if (!item.locked && item.category == Config.player.kind) {
                this.visibleEquips.addElement(item);
            }
        }

        // Skips a request only when the same sellPrice appears in consecutive locked entries. The
        // request is sent whenever the icon was null, even if a registry image was just found.
        short lastEquipId = -1;
        for (int i = 0; i < allEquips.size(); i++) {
            ItemInfo item = (ItemInfo) allEquips.elementAt(i);
            if (item.locked) {
                short id = item.sellPrice;
                if (lastEquipId != id) {
                    if (item.icon == null) {
                        if (ImageRegistry.contains(item.weight)) {
                            item.icon = ImageRegistry.lookup(item.weight);
                        }
                        PacketSender.getInstance().sendMaterialIcon((byte) 0, id, (byte) -1);
                    }
                    lastEquipId = id;
                }
            }
        }

        // A worn item with the same kind as a grid item takes that item's bonuses, so slot stats
        // match the grid.
        for (int i = 0; i < this.visibleEquips.size(); i++) {
            ItemInfo candidate = (ItemInfo) this.visibleEquips.elementAt(i);
            ItemInfo current = g.leftArea.units[candidate.type];
            if (current != null && current.kind == candidate.kind) {
                current.resetBonuses();
                g.leftArea.units[candidate.type].copyBonusesFrom(candidate);
            }
        }

        this.backupEquips = this.visibleEquips;
        this.refreshWornEquips();
        this.recalcStats();
        this.refreshSelection();
        new StringBuffer("[dz] MY EQUIP SIZE= ").append(this.visibleEquips.size());
    }

    /**
     * Subtracts count from the first entry that matches id: unlocked entries match by kind, locked
     * ones by sellPrice. The stack is clamped at 0 and the entry removed from visibleEquips only;
     * for example, a stack of 3 minus 5 becomes 0 and is removed.
     */
    public final void consumeEquip(int id, int count) {
        for (int i = 0; i < this.visibleEquips.size(); i++) {
            ItemInfo item = (ItemInfo) this.visibleEquips.elementAt(i);
            if (!item.locked) {
                if (item.kind == id) {
                    item.stackCount -= count;
                    if (item.stackCount <= 0) {
                        item.stackCount = 0;
                        this.visibleEquips.removeElement(item);
                    }
                    return;
                }
            } else if (item.sellPrice == id) {
                item.stackCount -= count;
                if (item.stackCount <= 0) {
                    item.stackCount = 0;
                    this.visibleEquips.removeElement(item);
                }
                return;
            }
        }
    }

    /**
     * Copies each saved snapshot back into the existing slot object and reinstates the backup
     * list. Any exception is swallowed, so close still completes.
     */
    public final void restoreEquips() {
        try {
            Unit g = Config.player;
            for (int i = 0; i < this.savedEquips.length; i++) {
                if (this.savedEquips[i] != null) {
                    g.leftArea.units[i].copyFrom(this.savedEquips[i]);
                }
            }
            this.visibleEquips = this.backupEquips;
        } catch (Exception e) {
        }
    }

    /**
     * Locked entries show iconName as their detail text; other entries show describe(). titleX is
     * only set here, and paint uses it for the date line.
     */
    public final void refreshDetails() {
        this.nameOffsetX = -1;
        this.detailText = "";
        ItemInfo selected = this.getSelectedEquip();
        if (selected != null) {
            this.titleX = this.width2 / 2 - 4;
            this.selectedName = selected.label;
            if (selected.locked) {
                this.detailText = selected.iconName;
            } else {
                this.detailText = selected.describe();
            }
            Fonts.normalFont.stringWidth(this.selectedName);
        }
    }

    /**
     * Moves s.offset by s.velocity each call. Once it falls below -maxWidth it turns back up, and
     * once above 5 it turns down. With maxWidth 20 it travels 0 to -21, then up to 6, then down
     * again.
     */
    public void bounceScroll(ScrollState s, int maxWidth) {
        s.offset += s.velocity;
        if (s.velocity == -1 && Math.abs(s.offset) > maxWidth) {
            s.velocity *= -1;
        }
        if (s.velocity == 1 && s.offset > 5) {
            s.velocity *= -1;
        }
    }

    @Override
    public void paint(Painter g) {
        super.paint(g);

        // highlight selected equipment slot
        g.setColor(16767817);
        // Draws the selection ring from slotIndex, which the grid loop later in this method
        // updates, so the ring follows the grid one frame late.
        g.drawLine(this.slotX[this.slotIndex] - 9, this.slotY[this.slotIndex] - 9, 17, 17);
        g.drawLine(this.slotX[this.slotIndex] - 10, this.slotY[this.slotIndex] - 10, 19, 19);
        g.setColor(1521982);
        g.drawLine(this.slotX[this.slotIndex] - 11, this.slotY[this.slotIndex] - 11, 21, 21);

        for (int i = 0; i < 5; i++) {
            int sy = this.slotY[i];
            int sx = this.slotX[i];
            g.setColor(4156571);
            g.drawRoundRect(sx - 10, sy - 10, 20, 20, 4, 4);
            g.setColor(16774532);
            g.drawOval(sx - 9, sy - 9, 18, 18);

            ItemInfo equipped = this.wornEquips[i];
            if (equipped != null) {
                equipped.draw(g, this.slotX[i] - 8, this.slotY[i] - 8);
            } else {
                GameUtil.drawClipped(g, GameScreen.itemImage, 0, 0, 16, 16, 0, this.slotX[i], this.slotY[i], 3);
            }
        }

        byte charIndex = Config.player.kind;
        if (Config.boardLocked[charIndex]) {
            this.currentEquipSet = Config.player.rightArea;
        } else {
            this.currentEquipSet = Config.player.leftArea;
        }

        // Alternates sprite frames: counter % 5 values 0..2 give frame 4, and 3..4 give frame 5.
        int frame = GameCanvas.frameCounter % 5 <= 2 ? 4 : 5;
        Soldier.drawGunSprite(g, charIndex, frame, GameCanvas.screenWidth / 2 - 52, this.selectedIndex + 71, 0, this.currentEquipSet);
        int listTop = this.selectedIndex + 102;
        int listLeft = this.width2 / 2 - 78;
        g.setColor(4156571);
        g.drawRoundRect(this.width2 / 2 - 86, this.selectedIndex + 96, 72, 67, 6, 6);
        g.setColor(4156571);
        g.drawRoundRectBorder(this.width2 / 2 - 86, this.selectedIndex + 96, 72, 67, 6, 6);
        g.fillRect(this.width2 / 2 - 79, this.selectedIndex + 101, 62, 60);
        // Shifts drawing up by the scroll so the grid loop can use unscrolled row positions.
        g.translate(0, -EquipScreen.scrollOffset4);

        int col = 0;
        int drawItemIndex = 0;
        for (int idx = 0; idx < this.visibleEquips.size(); idx++) {
            ItemInfo item = (ItemInfo) this.visibleEquips.elementAt(idx);
            // Cells fill left to right; for example, with 3 columns of 20, index 4 lands at column
            // 1, row 1, which is 20 pixels right and 20 down from the list corner.
            int cx = listLeft + col * this.cellWidth + this.cellPadding;
            int cy = listTop + this.cellWidth * drawItemIndex + this.cellPadding;

            if (item != null) {
                ItemInfo equipped = Config.player.leftArea.units[item.type];
                // Rings are stacked in a fixed order: worn, tier 1, active skill, expired
                // (expiryDays 0), selected, equipped flag. The icon is then drawn on top.
                if (equipped != null && item.kind == equipped.kind) {
                    g.setColor(4819660);
                    g.drawOval(cx, cy, 16, 16);
                }
                if (item.tier == 1) {
                    g.setColor(5361158);
                    g.drawOval(cx, cy, 16, 16);
                    if (Config.boardLocked[Config.player.kind] && item.sellPrice == Unit.selectedSkill) {
                        g.setColor(5963263);
                        g.drawOval(cx, cy, 16, 16);
                    }
                }
                if (item.expiryDays == 0) {
                    g.setColor(9014930);
                    g.drawOval(cx, cy, 16, 16);
                }
                if (this.selectedIndex5 == idx) {
                    g.setColor(16767817);
                    g.drawOval(cx - 3, cy - 3, 22, 22);
                    ItemInfo selected = (ItemInfo) this.visibleEquips.elementAt(this.selectedIndex5);
                    for (int s = 0; s < this.slotTypes.length; s++) {
                        if (selected.type == this.slotTypes[s]) {
                            this.slotIndex = s;
                        }
                    }
                }
                if (item.equipped) {
                    g.setColor(16777215);
                    g.drawOval(cx, cy, 16, 16);
                }
                item.draw(g, cx, cy);
                if (!item.locked) {
                    // Draws 3 - maxUses dots 4 pixels apart; maxUses 1 gives two dots, and 3 or
                    // more gives none.
                    for (int star = 0; star < 3 - item.maxUses; star++) {
                        if (idx != this.selectedIndex5) {
                            g.setColor(16377901);
                        } else {
                            g.setColor(0);
                        }
                        g.drawOval((star << 2) + cx, cy, 2, 2);
                    }
                }
            }
            col++;
            if (col == this.columns) {
                drawItemIndex++;
                col = 0;
            }
        }
        g.fillRect(0, 0, 1000, 1000);
        // Undoes the scroll translation by moving back by the current translated y.
        g.translate(0, -g.getTranslatedY());
        g.setColor(1521982);
        g.fillRect(this.width2 / 2 - 9, this.selectedIndex + 130, 95, 60);
        g.drawRoundRect(this.width2 / 2 - 9, this.selectedIndex + 130, 95, 16, 6, 6);
        g.drawRoundRect(this.width2 / 2 - 9, this.selectedIndex + 148, 95, 16, 6, 6);

        Unit g2 = Config.player;
        // Builds the period text from the player's lastTime and level fields, formatted as times.
        String dateRange = GameUtil.formatMillis(g2.lastTime) + " " + Strings.rangeStartLabel()
                + "-" + GameUtil.formatMillis(g2.level) + " " + Strings.rangeEndLabel();
        int textWidth = Fonts.normalFont.stringWidth(dateRange);
        // Text that fits in 85 pixels stays still; longer text bounces over its overflow plus 5
        // pixels.
        if (textWidth > 85) {
            this.bounceScroll(this.nameScroll, textWidth - 80);
        }
        Fonts.neutralFont.drawString(g, dateRange, this.titleX + this.nameScroll.offset, this.selectedIndex + 131, 0);

        int labelX = this.width2 / 2 - 4;
        int labelY = this.selectedIndex + 149;
        textWidth = Fonts.normalFont.stringWidth(this.selectedName);
        if (textWidth > 85) {
            this.bounceScroll(this.infoScroll, textWidth - 80);
        }
        Fonts.upFont.drawString(g, this.selectedName, labelX + this.nameOffsetX + this.infoScroll.offset, labelY, 0);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        // Stats and the base screen are drawn last, over the grid and text.
        this.drawStats(g);
        super.renderBase(g);
    }

    /**
     * Clamps the selection before use. With an empty list it ends at -1, which is harmless because
     * getSelectedEquip returns null for an empty list.
     */
    @Override
    public final void enter(Screen previous) {
        if (this.selectedIndex5 < 0) {
            this.selectedIndex5 = 0;
        }
        if (this.selectedIndex5 > this.visibleEquips.size() - 1) {
            this.selectedIndex5 = this.visibleEquips.size() - 1;
        }
        if (this.getSelectedEquip() != null) {
            this.refreshDetails();
        }
        super.enter(previous);
    }

    /**
     * Eases the scroll, then clamps it. For example, target 40 from 0 moves 10 pixels on the first
     * frame, then 7 with 8 carried. pageCount rounds up: 10 items in 3 columns make 4 rows, a
     * limit of 4 * 20 - 60 = 20. The lower clamp runs last, so a negative limit still leaves 0.
     */
    @Override
    public final void update() {
        super.update();
        this.equipCount = this.visibleEquips.size();
        if (EquipScreen.scrollOffset4 != EquipScreen.scrollTarget) {
            scrollSpeed = (EquipScreen.scrollTarget - EquipScreen.scrollOffset4) << 2;
            int raw = EquipScreen.scrollRemainder + scrollSpeed;
            EquipScreen.scrollOffset4 += raw >> 4;
            EquipScreen.scrollRemainder = raw & 0xF;
        }
        this.pageCount = this.equipCount / this.columns;
        if (this.equipCount % this.columns != 0) {
            this.pageCount++;
        }
        int maxScroll = this.pageCount * this.cellWidth - 60;
        if (EquipScreen.scrollOffset4 > maxScroll) {
            EquipScreen.scrollOffset4 = maxScroll;
        }
        if (EquipScreen.scrollOffset4 < 0) {
            EquipScreen.scrollOffset4 = 0;
        }
        // Restores the two buttons and the active skill id on every frame.
        this.middleButton = this.infoTab;
        this.leftButton = this.menuTab;
        Unit g = Config.player;
        Unit.selectedSkill = g.altSkillTable[g.kind][1];
    }

    @Override
    public final void handleInput() {
        super.handleInput();
        // Key states 4 and 6 step one cell and wrap at the ends, while 8 and 2 move a whole row
        // and clamp. Each flag is cleared so one press moves only once.
        if (this.visibleEquips.size() != 0) {
            if (GameCanvas.keyPressedState[4]) {
                GameCanvas.keyPressedState[4] = false;
                this.selectedIndex5--;
                if (this.selectedIndex5 < 0) {
                    this.selectedIndex5 = this.equipCount - 1;
                }
                this.refreshSelection();
            }
            if (GameCanvas.keyPressedState[6]) {
                GameCanvas.keyPressedState[6] = false;
                this.selectedIndex5++;
                if (this.selectedIndex5 > this.equipCount - 1) {
                    this.selectedIndex5 = 0;
                }
                this.refreshSelection();
            }
            if (GameCanvas.keyPressedState[8]) {
                GameCanvas.keyPressedState[8] = false;
                this.selectedIndex5 += this.columns;
                if (this.selectedIndex5 > this.equipCount - 1) {
                    this.selectedIndex5 = this.equipCount - 1;
                }
                this.refreshSelection();
            }
            if (GameCanvas.keyPressedState[2]) {
                GameCanvas.keyPressedState[2] = false;
                this.selectedIndex5 -= this.columns;
                if (this.selectedIndex5 < 0) {
                    this.selectedIndex5 = 0;
                }
                this.refreshSelection();
            }
            // While the pointer is held, the scroll target follows the drag distance from the
            // position where the press began.
            if (GameCanvas.pointerPressed) {
                if (!this.dragging) {
                    this.dragStartScroll = EquipScreen.scrollOffset4;
                    this.dragging = true;
                }
                EquipScreen.scrollTarget = this.dragStartScroll
                        + (GameCanvas.pointerPressY - GameCanvas.pointerY);
            }
            if (GameCanvas.pointerDragged) {
                this.dragging = false;
                // A release within 10 pixels of the press counts as a tap. Inside the grid box the
                // cell is found from the scrolled y and the x. For example, with cellWidth 20 and
                // 3 columns, gridRow 45 and gridCol 1 give index 2 * 3 + 1 = 7.
                if (Math.abs(GameCanvas.pointerPressY - GameCanvas.pointerY) < 10) {
                    if (GameCanvas.isPointerInRect(this.width2 / 2 - 78,
                            this.selectedIndex + 102, 72, 67)) {
                        int gridRow = EquipScreen.scrollTarget + GameCanvas.pointerY
                                - this.selectedIndex - 105;
                        int gridCol = (GameCanvas.pointerX - this.width - 6)
                                / this.cellWidth;
                        int newIndex = gridRow / this.cellWidth * this.columns + gridCol;
                        // Tapping the cell that is already selected runs the middle button's
                        // action before the index is reassigned.
                        if (newIndex == this.selectedIndex5 && this.middleButton != null) {
                            this.middleButton.action.run();
                        }
                        this.selectedIndex5 = newIndex;
                        if (this.selectedIndex5 < 0) {
                            this.selectedIndex5 = 0;
                        }
                        if (this.selectedIndex5 > this.visibleEquips.size() - 1) {
                            this.selectedIndex5 = this.visibleEquips.size() - 1;
                        }
                        this.refreshDetails();
                    }
                    this.refreshSelection();
                }
            }
        }
    }

    /**
     * Inserting at the front shifts every existing index up by one, including the one
     * selectedIndex5 points at.
     */
    public final void addItem(ItemInfo item) {
        allEquips.insertElementAt(item, 0);
        this.visibleEquips.insertElementAt(item, 0);
    }

    /**
     * Sets the animating flag and clears the screen before copying the saved slots back.
     */
    public final void close() {
        this.animating = true;
        GameCanvas.clearCurrentScreen();
        this.restoreEquips();
    }

    /**
     * Unlocked items open the shared dialog; locked entries only show their iconName text.
     */
    public final void useSelected() {
        ItemInfo selected = this.getSelectedEquip();
        if (selected != null && !selected.locked) {
            dialog.setItem(selected);
            GameCanvas.currentScreen = dialog;
        } else if (selected != null) {
            GameCanvas.showOkMessage(selected.iconName);
        }
    }

    /**
     * Expired items (expiryDays 0) show a message only. Tier 1 items send a request to the server:
     * flag 1 unless the item is the active skill on a locked board, in which case it sends 0 and
     * flips the local equipped flag. Other items need slot no higher than the player's frame, the
     * value drawn as Level. An item whose kind is already worn is ignored. Otherwise the item is
     * copied into its type slot and the slot view and stats are recomputed.
     */
    public final void equipSelected() {
        if (!this.visibleEquips.isEmpty()) {
            ItemInfo selected = this.getSelectedEquip();
            if (selected != null && !selected.locked) {
                if (selected.expiryDays == 0) {
                    GameCanvas.showOkMessage("Trang b\u1ecb \u0111\u00e3 h\u1ebft h\u1ea1n s\u1eed d\u1ee5ng, vui l\u00f2ng gia h\u1ea1n th\u00eam.");
                } else {
                    Unit g = Config.player;
                    if (selected.tier == 1) {
                        if (selected.sellPrice != Unit.selectedSkill) {
                            PacketSender.getInstance().sendGuiPlus((byte) 1, selected.kind);
                        } else {
                            if (Config.boardLocked[g.kind]) {
                                PacketSender.getInstance().sendGuiPlus((byte) 0, selected.kind);
                            } else {
                                PacketSender.getInstance().sendGuiPlus((byte) 1, selected.kind);
                            }
                            selected.equipped ^= true;
                        }
                    } else if (selected.slot > g.frame) {
                        GameCanvas.showOkMessage(Strings.levelRequiredPrefix()
                                + (int) selected.slot + Strings.levelRequiredSuffix());
                    } else {
                        for (int slot = 0; slot < 5; slot++) {
                            ItemInfo equipped = g.leftArea.units[slot];
                            if (equipped != null && selected.kind == equipped.kind) {
                                return;
                            }
                        }
                        for (int s = 0; s < this.slotTypes.length; s++) {
                            if (selected.type == this.slotTypes[s]) {
                                this.previousIds[s] = selected.kind;
                            }
                        }
                        UnitGroup.cloneUnit(g.kind, selected.type,
                                g.skillTable[g.kind][selected.type]);
                        // An empty slot first gets an object from UnitGroup.findUnit so copyFrom
                        // has a target.
                        if (g.leftArea.units[selected.type] == null) {
                            g.leftArea.units[selected.type] = UnitGroup.findUnit(
                                    selected.category, selected.type, selected.sellPrice);
                        }
                        g.leftArea.units[selected.type].copyFrom(selected);
                        g.recalcEquip();
                        this.refreshWornEquips();
                        this.recalcStats();
                    }
                }
            }
        }
    }

    /**
     * Sums the bonuses of the worn items, plus the active skill item when the board is locked,
     * then applies fixed formulas with integer division. For example, base 5, bonus 2, percent 10
     * gives stat 0 = 50 + 1000 + 20 + 1005 * 10 / 100 = 1170. Stat 1 with table code 200, dex 9
     * and percent 0 gives 200 * 103 / 100 = 206. A part of 7 with 20 percent gives 70 + 14 = 84.
     */
    public void recalcStats() {
        Unit g = Config.player;
        ItemInfo activeSkillItem = null;
        int[] bonusValues = new int[5];
        int[] bonusPercents = new int[5];
        int t;
        // Uses only the first visibleEquips entry whose sellPrice equals the active skill id.
        if (Config.boardLocked[g.kind]) {
            for (t = 0; t < this.visibleEquips.size(); t++) {
                ItemInfo item = (ItemInfo) this.visibleEquips.elementAt(t);
                if (item.sellPrice == Unit.selectedSkill) {
                    activeSkillItem = item;
                    break;
                }
            }
        }
        for (t = 0; t < 5; t++) {
            ItemInfo item = g.leftArea.units[t];
            if (item != null) {
                for (int k = 0; k < 5; k++) {
                    bonusValues[k] += item.bonusValues[k];
                    bonusPercents[k] += item.bonusPercents[k];
                }
            }
        }
        if (activeSkillItem != null) {
            for (int k = 0; k < 5; k++) {
                bonusValues[k] += activeSkillItem.bonusValues[k];
                bonusPercents[k] += activeSkillItem.bonusPercents[k];
            }
        }
        this.statValues[0] = g.baseSkills[0] * 10 + 1000 + bonusValues[0] * 10;
        this.statValues[0] = this.statValues[0]
                + (1000 + g.baseSkills[0]) * bonusPercents[0] / 100;
        int defBase = UnitGroup.findTable(g.kind).code;
        int dexPart = bonusValues[1] + g.baseSkills[1];
        int intPart = bonusValues[2] + g.baseSkills[2];
        int agiPart = bonusValues[3] + g.baseSkills[3];
        int lukPart = bonusValues[4] + g.baseSkills[4];
        this.statValues[1] = defBase * (100 + dexPart / 3 + bonusPercents[1]) / 100;
        this.statValues[2] = intPart * 10;
        this.statValues[2] = this.statValues[2]
                + this.statValues[2] * bonusPercents[2] / 100;
        this.statValues[3] = agiPart * 10;
        this.statValues[3] = this.statValues[3]
                + this.statValues[3] * bonusPercents[3] / 100;
        this.statValues[4] = lukPart * 10;
        this.statValues[4] = this.statValues[4]
                + this.statValues[4] * bonusPercents[4] / 100;
    }

    /**
     * Returns the first visibleEquips entry with this kind, or null when none matches.
     */
    public final ItemInfo findEquipById(int id) {
        for (int i = 0; i < this.visibleEquips.size(); i++) {
            ItemInfo item = (ItemInfo) this.visibleEquips.elementAt(i);
            if (item.kind == id) {
                return item;
            }
        }
        return null;
    }

    /**
     * Only an empty list is guarded; any other out-of-range selectedIndex5 makes elementAt throw,
     * so every writer must clamp it.
     */
    public final ItemInfo getSelectedEquip() {
        return this.visibleEquips.size() > 0
                ? (ItemInfo) this.visibleEquips.elementAt(this.selectedIndex5) : null;
    }

    /**
     * Sets the image on every locked entry with this sellPrice in both lists, not just the first
     * match.
     */
    public final void setIcon(int equipId, Image image) {
        int i;
        for (i = 0; i < allEquips.size(); i++) {
            ItemInfo item = (ItemInfo) allEquips.elementAt(i);
            if (item.locked && item.sellPrice == equipId) {
                item.icon = image;
            }
        }
        for (i = 0; i < this.visibleEquips.size(); i++) {
            ItemInfo item = (ItemInfo) this.visibleEquips.elementAt(i);
            if (item.locked && item.sellPrice == equipId) {
                item.icon = image;
            }
        }
    }
}
