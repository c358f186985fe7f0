/*
 * Holds one item's data and paints it. An unlocked item draws a frame chosen by weight; when
 * enhanceLevel is positive, a ring, dot trails circling a square and a +level label are added. A
 * locked item draws its icon with stack and extra counts instead. Bonuses are kept per stat as a
 * flat value, a percent and a combined total against the player's base skills, and describe and
 * describeExtras turn them into text. drawSockets paints the six per-part sprites for direction 0
 * or 2.
 */
package unnamed;

public final class ItemInfo {

    public byte category;
    public byte type;
    public byte maxUses;
    public byte quality;

    /**
     * Shared and mutable: the trail square's side is GRID_SIZE - 2 (19 at 21), and the ring
     * diameter is GRID_SIZE - 3.
     */
    public static int GRID_SIZE = 21;

    public byte slot;

    public Image icon;
    public int durability;

    public int rank;

    public int kind;

    public int loot_id;

    public String label;

    public boolean equipped;
    public byte tier;
    public boolean permanent;
    public byte expiryDays;
    public String description;

    public int level;

    public byte enhanceLevel;

    /**
     * Trail colors as [band][dot]; drawPattern reads bands 0 to 4 and one color per entry of
     * patternSizes.
     */
    private int[][] patternSprites;
    private int[] patternSizes;
    /**
     * Ring colors by enhancement level; draw caps the index at 16, so at most 17 entries are read.
     */
    private int[] slotSprites;
    public String iconName;
    public int stackCount;
    public int extraCount;
    public boolean flagged;
    public int[] extraPoints;
    /**
     * Combined total per stat: the flat bonus plus a percent of Config.player.baseSkills,
     * integer-divided and cut to short.
     */
    public short[] bonusPercentValues;
    public int[] bonusValues;
    public int[] bonusPercents;
    /**
     * Extra pairs, filled only by setExtras and read only by describeExtras; the copy and reset
     * methods leave them alone.
     */
    private int[] extraValues;
    private int[] extraPercents;
    public boolean selected;
    public boolean locked;
    public short sellPrice;
    /**
     * Per-part sprite data for drawSockets, indexed by part; imageH and imageOffsets also shift
     * where the part lands.
     */
    public short[] imageIds;
    public short[] imageX;
    public byte[] imageY;
    public byte[] imageW;
    public byte[] imageH;
    public byte[] imageOffsets;
    public short weight;

    // Horizontal position along the border of a square, traversed clockwise.
    private static int offsetX(int step) {
        int offset = GRID_SIZE - 2;
        // A lap is four sides, 76 steps at GRID_SIZE 21. Steps 0 to 18 give x 0 to 18, steps 19 to
        // 37 give 19, steps 38 to 56 count down from 19 to 1, and steps 57 to 75 give 0. For step
        // 45, 45 % 19 = 7, so x = 12.
        step %= offset << 2;

        if (step >= 0 && step < offset) {
            offset = step % offset;
        } else if (offset <= step && step < offset << 1) {
            // right edge: the full offset is kept
        } else if (offset << 1 <= step && step < offset * 3) {
            offset -= step % offset;
        } else {
            offset = 0;
        }

        return offset;
    }

    // Vertical position along the border of a square, traversed clockwise.
    private static int offsetY(int step) {
        int offset = GRID_SIZE - 2;
        // Over the same lap, y is 0 on steps 0 to 18, counts 0 to 18 on steps 19 to 37, stays 19
        // on steps 38 to 56, and counts 19 down to 1 on steps 57 to 75, so step 45 is the point
        // (12, 19).
        step %= offset << 2;

        if (step >= 0 && step < offset) {
            offset = 0;
        } else if (offset <= step && step < offset << 1) {
            offset = step % offset;
        } else if (offset << 1 <= step && step < offset * 3) {
            offset = GRID_SIZE - 2;
        } else {
            offset -= step % offset;
        }

        return offset;
    }

    /**
     * Copies the five flat, percent and combined entries into this item's own arrays; the extras
     * are not copied.
     */
    public final void copyBonusesFrom(ItemInfo other) {
        for (int i = 0; i < 5; i++) {
            this.bonusValues[i] = other.bonusValues[i];
            this.bonusPercentValues[i] = other.bonusPercentValues[i];
            this.bonusPercents[i] = other.bonusPercents[i];
        }

    }

    /**
     * Takes over appearance, price, kind, slot, enhancement, duration, description and bonuses
     * from other; icon, label, counts, locked, tier and extras keep this item's values. The part
     * arrays are rebuilt as fresh arrays at other's imageIds length, so other must have them set.
     */
    public final void copyFrom(ItemInfo other) {
        this.weight = other.weight;
        this.category = other.category;
        this.type = other.type;
        this.sellPrice = other.sellPrice;
        this.expiryDays = other.expiryDays;
        int length = other.imageIds.length;
        this.imageIds = new short[length];
        this.imageX = new short[length];
        this.imageY = new byte[length];
        this.imageW = new byte[length];
        this.imageH = new byte[length];
        this.imageOffsets = new byte[length];

        for (int i = 0; i < length; i++) {
            this.imageIds[i] = other.imageIds[i];
            this.imageX[i] = other.imageX[i];
            this.imageY[i] = other.imageY[i];
            this.imageW[i] = other.imageW[i];
            this.imageH[i] = other.imageH[i];
            this.imageOffsets[i] = other.imageOffsets[i];
        }

        this.quality = other.quality;
        this.kind = other.kind;
        this.slot = other.slot;
        this.enhanceLevel = other.enhanceLevel;
        this.permanent = other.permanent;
        this.description = other.description;
        this.copyBonusesFrom(other);
    }

    /**
     * When unlocked, the draw order is ring, then trails, then the frame over them, then the
     * label. Exceptions are printed and swallowed, so a failing item does not abort the caller's
     * paint.
     */
    public void draw(Painter painter, int x, int y) {
        try {
            if (!this.locked) {
                // frameOffset / 1024 picks the frame image and the remainder is the source y: with
                // frameWidth 16, weight 70 gives 1120, which is image 1 at y 96.
                int frameWidth = EquipScreen.frameImages[0].getWidth();
                int frameOffset = this.weight * frameWidth;
                int frameIndex = frameOffset / 1024;
                int frameY = frameOffset % 1024;
                byte level = this.enhanceLevel;
                if (level > 0) {
                    int patternX = x - 3;
                    int patternY = y - 3;
                    // The ring starts at level 4; levels above 16 reuse color 16.
                    if (level >= 4) {
                        int colorIndex = level;
                        if (level > 16) {
                            colorIndex = 16;
                        }

                        painter.setColor(this.slotSprites[colorIndex]);
                        painter.drawOval(x - 1, y - 1, GRID_SIZE - 3, GRID_SIZE - 3);
                    }

                    this.drawPattern(patternX + GRID_SIZE / 2, patternY + GRID_SIZE / 2, this.enhanceLevel, painter);
                }

                GameUtil.drawClipped(painter, EquipScreen.frameImages[frameIndex], 0, frameY, 16, 16, 0, x, y, 0);
                if (this.enhanceLevel <= 0) {
                    return;
                }

                Fonts.primary.drawString(painter, "+" + this.enhanceLevel, x + 11, y - 3, 0);
                return;
            }

            if (this.icon != null) {
                painter.drawTexture(this.icon, x + 8, y + 8, 3);
            }

            int stack = this.stackCount;
            if (stack > 1) {
                Fonts.secondary.drawString(painter, String.valueOf(stack), x + 11, y + 11, 0);
            }

            int extra = this.extraCount;
            // An unselected item shows its extra count above 1; a selected one shows it from 1 up.
            if (extra > 1 && !this.selected || extra > 0 && this.selected) {
                Fonts.primary.drawString(painter, String.valueOf(extra), x + 11, y, 0);
            }

            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Paints one part for direction 0, or its mirror for direction 2, placed using a box sized by
     * category; parts 6 and up and any other direction draw nothing.
     */
    public void drawSockets(Painter painter, int direction, int part, int x, int y) {
        byte category = this.category;
        int height = 24;
        int size;
        int width;
        // Box by category: 0, 1, 2, 4, 5, 8 and 9 are 24 wide by 24 high, 3 is 30 by 32, 6 is 29
        // by 24, 7 is 32 by 32, and any other is 0 by 0. The category also indexes
        // UnitGroup.smallImages.
        if (category != 0 && category != 1 && category != 2 && category != 4 && category != 5 && category != 8 && category != 9) {
            width = 0;
            size = 0;
        } else {
            width = 24;
            size = 24;
        }

        if (category == 3) {
            width = 30;
            size = 32;
        }

        if (category == 6) {
            width = 29;
        } else {
            height = size;
        }

        if (category == 7) {
            width = 32;
            height = 32;
        }

        if (part < 6) {
            if (direction == 0) {
                // Example: category 3 with imageH 2 and imageOffsets 4 gives x - 15 + 2 + 18 = x +
                // 5 and y - 32 + 4 + 40 = y + 12; direction 2 negates the horizontal shift.
                GameUtil.drawClipped(painter, UnitGroup.smallImages[category], this.imageIds[part], this.imageX[part], this.imageY[part], this.imageW[part], direction, x - width / 2 + this.imageH[part] + 18, y - height + this.imageOffsets[part] + 40, 0);
            }

            if (direction == 2) {
                GameUtil.drawClipped(painter, UnitGroup.smallImages[this.category], this.imageIds[part], this.imageX[part], this.imageY[part], this.imageW[part], direction, x + width / 2 - (this.imageH[part] + 18), y - height + this.imageOffsets[part] + 40, 24);
            }
        }

    }

    /**
     * Takes flat and percent values in alternating pairs, one pair per stat, with at most five
     * pairs. The first loop fills the combined totals and the second splits the pairs into
     * bonusValues and bonusPercents. A pair (5, 10) with base skill 35 gives 5 + 350 / 100 = 8.
     */
    public final void setBonuses(int[] values) {
        int position = 0;
        int statIndex = 0;

        int index;
        for (index = 0; index < values.length; index++) {
            this.bonusPercentValues[statIndex] = 0;
            if (index % 2 == 0) {
                // On the odd index the first loop stores the flat value plus the percent share of
                // the player's base stat, so each stat keeps both, as applyBonuses does.
                this.bonusPercentValues[statIndex] = (short) values[index];
            } else {
                this.bonusPercentValues[statIndex] = (short) (values[index - 1] + Config.player.baseSkills[statIndex] * values[index] / 100);
                ++statIndex;
            }
        }

        statIndex = 0;
        index = 0;

        while (position < values.length) {
            if (position % 2 == 0) {
                this.bonusValues[index] = values[position];
                ++index;
            } else {
                this.bonusPercents[statIndex] = values[position];
                ++statIndex;
            }

            ++position;
        }

    }

    /**
     * Splits the first ten values, flat and percent in turn, into the five extra pairs; a shorter
     * array throws, and entries after the tenth are ignored.
     */
    public final void setExtras(int[] values) {
        int valueIndex = 0;
        int percentIndex = 0;

        for (int i = 0; i < 10; i++) {
            if (i % 2 == 0) {
                this.extraValues[valueIndex] = values[i];
                ++valueIndex;
            } else {
                this.extraPercents[percentIndex] = values[i];
                ++percentIndex;
            }
        }

    }

    /**
     * Appends each nonzero flat bonus, then each nonzero percent, in stat order after the
     * description; the first flat bonus has no leading space. A duration part follows: a fixed
     * text when permanent, the day count when expiryDays is nonzero, and another fixed text
     * otherwise. The max-uses part comes last.
     */
    public String describe() {
        String text = this.description;
        if (this.bonusValues[0] != 0) {
            text = text + Strings.firstStatName() + " +" + this.bonusValues[0] + ".";
        }

        if (this.bonusValues[1] != 0) {
            text = text + " " + Strings.secondStatName() + " +" + this.bonusValues[1] + ".";
        }

        if (this.bonusValues[2] != 0) {
            text = text + " " + Strings.thirdStatName() + " +" + this.bonusValues[2] + ".";
        }

        if (this.bonusValues[3] != 0) {
            text = text + " " + Strings.fourthStatName() + " +" + this.bonusValues[3] + ".";
        }

        if (this.bonusValues[4] != 0) {
            text = text + " " + Strings.fifthStatName() + " +" + this.bonusValues[4] + ".";
        }

        if (this.bonusPercents[0] != 0) {
            text = text + " " + Strings.firstStatName() + " +" + this.bonusPercents[0] + "%.";
        }

        if (this.bonusPercents[1] != 0) {
            text = text + " " + Strings.secondStatName() + " +" + this.bonusPercents[1] + "%.";
        }

        if (this.bonusPercents[2] != 0) {
            text = text + " " + Strings.thirdStatName() + " +" + this.bonusPercents[2] + "%.";
        }

        if (this.bonusPercents[3] != 0) {
            text = text + " " + Strings.fourthStatName() + " +" + this.bonusPercents[3] + "%.";
        }

        if (this.bonusPercents[4] != 0) {
            text = text + " " + Strings.fifthStatName() + " +" + this.bonusPercents[4] + "%.";
        }

        if (this.permanent) {
            text = text + " Vĩnh viễn.";
        } else if (this.expiryDays != 0) {
            text = text + " " + Strings.expiryLabel() + ": " + this.expiryDays + ".";
        } else {
            text = text + " Hết hạn sử dụng.";
        }

        return text + " " + Strings.maxUsesLabel() + " " + this.maxUses + ".";
    }

    /**
     * Lists nonzero extra values, then nonzero extra percents, with entries ending up two spaces
     * apart; when all are zero the result is an empty string.
     */
    public final String describeExtras() {
        String text = "";
        if (this.extraValues[0] != 0) {
            text = Strings.firstStatName() + " +" + this.extraValues[0] + " ";
        }

        if (this.extraValues[1] != 0) {
            text = text + " " + Strings.secondStatName() + " +" + this.extraValues[1] + " ";
        }

        if (this.extraValues[2] != 0) {
            text = text + " " + Strings.thirdStatName() + " +" + this.extraValues[2] + " ";
        }

        if (this.extraValues[3] != 0) {
            text = text + " " + Strings.fourthStatName() + " +" + this.extraValues[3] + " ";
        }

        if (this.extraValues[4] != 0) {
            text = text + " " + Strings.fifthStatName() + " +" + this.extraValues[4] + " ";
        }

        if (this.extraPercents[0] != 0) {
            text = text + " " + Strings.firstStatName() + " +" + this.extraPercents[0] + "% ";
        }

        if (this.extraPercents[1] != 0) {
            text = text + " " + Strings.secondStatName() + " +" + this.extraPercents[1] + "% ";
        }

        if (this.extraPercents[2] != 0) {
            text = text + " " + Strings.thirdStatName() + " +" + this.extraPercents[2] + "% ";
        }

        if (this.extraPercents[3] != 0) {
            text = text + " " + Strings.fourthStatName() + " +" + this.extraPercents[3] + "% ";
        }

        if (this.extraPercents[4] != 0) {
            text = text + " " + Strings.fifthStatName() + " +" + this.extraPercents[4] + "%";
        }

        return text;
    }

    /**
     * Draws up to four trails around a square of side GRID_SIZE - 2 placed about (x, y), advancing
     * with GameCanvas.frameCounter. Each trail has patternSizes.length dots spaced four steps
     * apart. The level picks the color band and which trails appear, offset by one, two or three
     * sides along the lap.
     */
    public void drawPattern(int x, int y, int level, Painter painter) {
        int side = GRID_SIZE - 2;
        byte colorRow = 0;
        // Bands: levels under 4 use 0, 4 to 7 use 1, 8 to 11 use 2, 12 to 14 use 3, and 15 and up
        // use 4.
        if (level >= 4) {
            if (level < 8) {
                colorRow = 1;
            } else if (level < 12) {
                colorRow = 2;
            } else if (level > 14) {
                colorRow = 4;
            } else {
                colorRow = 3;
            }
        }

        int i;
        for (i = 0; i < this.patternSizes.length; i++) {
            painter.setColor(this.patternSprites[colorRow][i]);
            painter.drawOval(x - side / 2 + offsetX(GameCanvas.frameCounter - i * 4) - this.patternSizes[i] / 2, y - side / 2 + offsetY(GameCanvas.frameCounter - i * 4) - this.patternSizes[i] / 2, this.patternSizes[i], this.patternSizes[i]);
        }

        // Levels 4 and 8 draw their half-lap trail in the previous band's color; their bands are 1
        // and 2, so colorRow - 1 stays in range.
        if (level == 4 || level == 8) {
            for (i = 0; i < this.patternSizes.length; i++) {
                painter.setColor(this.patternSprites[colorRow - 1][i]);
                painter.drawOval(x - side / 2 + offsetX(GameCanvas.frameCounter - side * 2 - i * 4) - this.patternSizes[i] / 2, y - side / 2 + offsetY(GameCanvas.frameCounter - side * 2 - i * 4) - this.patternSizes[i] / 2, this.patternSizes[i], this.patternSizes[i]);
            }
        }

        // Trails per level: 1 has one; 2, 4, 5, 8, 9 and 12 have two; 3, 6, 10, 13 and 15 have
        // three; 7, 11, 14 and 16 and up have four. Level 7 draws band 1 trails at offsets of 0,
        // two sides, one side and three sides.
        if (level != 1 && level != 4 && level != 8) {
            for (i = 0; i < this.patternSizes.length; i++) {
                painter.setColor(this.patternSprites[colorRow][i]);
                painter.drawOval(x - side / 2 + offsetX(GameCanvas.frameCounter - side * 2 - i * 4) - this.patternSizes[i] / 2, y - side / 2 + offsetY(GameCanvas.frameCounter - side * 2 - i * 4) - this.patternSizes[i] / 2, this.patternSizes[i], this.patternSizes[i]);
            }
        }

        if (level != 1 && level != 4 && level != 8 && level != 12 && level != 2 && level != 5 && level != 9) {
            for (i = 0; i < this.patternSizes.length; i++) {
                painter.setColor(this.patternSprites[colorRow][i]);
                painter.drawOval(x - side / 2 + offsetX(GameCanvas.frameCounter - side - i * 4) - this.patternSizes[i] / 2, y - side / 2 + offsetY(GameCanvas.frameCounter - side - i * 4) - this.patternSizes[i] / 2, this.patternSizes[i], this.patternSizes[i]);
            }
        }

        if (level != 1 && level != 4 && level != 8 && level != 12 && level != 2 && level != 5 && level != 9 && level != 13 && level != 3 && level != 6 && level != 10 && level != 15) {
            for (i = 0; i < this.patternSizes.length; i++) {
                painter.setColor(this.patternSprites[colorRow][i]);
                painter.drawOval(x - side / 2 + offsetX(GameCanvas.frameCounter - side * 3 - i * 4) - this.patternSizes[i] / 2, y - side / 2 + offsetY(GameCanvas.frameCounter - side * 3 - i * 4) - this.patternSizes[i] / 2, this.patternSizes[i], this.patternSizes[i]);
            }
        }

    }

    /**
     * Zeros the flat, percent and combined bonuses; the extra pairs stay as they are.
     */
    public final void resetBonuses() {
        for (int i = 0; i < 5; i++) {
            this.bonusPercentValues[i] = 0;
            this.bonusPercents[i] = 0;
            this.bonusValues[i] = 0;
        }

    }

    /**
     * Rebuilds each combined total from the stored flat and percent values and the current base
     * skills, using the same formula as setBonuses.
     */
    public final void applyBonuses() {
        for (int i = 0; i < 5; i++) {
            this.bonusPercentValues[i] = 0;
            this.bonusPercentValues[i] = (short) this.bonusValues[i];
            short[] values = this.bonusPercentValues;
            values[i] = (short) (values[i] + Config.player.baseSkills[i] * this.bonusPercents[i] / 100);
        }

    }

    /**
     * The part arrays stay null and category stays 0 here.
     */
    public ItemInfo() {
        this.patternSprites = ColorPalette.PALETTE_LEVELS;
        this.patternSizes = new int[]{2, 1, 1, 1, 1, 1};
        this.slotSprites = ColorPalette.PALETTE_SLOTS;
        this.stackCount = 1;
        this.extraCount = 1;
        this.flagged = false;
        this.bonusPercentValues = new short[5];
        this.bonusValues = new int[5];
        this.bonusPercents = new int[5];
        this.extraValues = new int[5];
        this.extraPercents = new int[5];
        this.selected = false;
        this.locked = false;
    }

    /**
     * Copies the first six entries of each part array into new six-entry arrays, so each input
     * needs at least six entries and later changes to the inputs don't reach this item.
     */
    public ItemInfo(short sellPrice, byte type, short[] imageIds, short[] imageX, byte[] imageY, byte[] imageW, byte[] imageH, byte[] imageOffsets, short weight, byte quality) {
        this.patternSprites = ColorPalette.PALETTE_LEVELS;
        this.patternSizes = new int[]{2, 1, 1, 1, 1, 1};
        this.slotSprites = ColorPalette.PALETTE_SLOTS;
        this.stackCount = 1;
        this.extraCount = 1;
        this.flagged = false;
        this.bonusPercentValues = new short[5];
        this.bonusValues = new int[5];
        this.bonusPercents = new int[5];
        this.extraValues = new int[5];
        this.extraPercents = new int[5];
        this.selected = false;
        this.locked = false;
        this.sellPrice = sellPrice;
        this.type = type;
        this.imageIds = new short[6];
        this.imageX = new short[6];
        this.imageY = new byte[6];
        this.imageW = new byte[6];
        this.imageH = new byte[6];
        this.imageOffsets = new byte[6];

        for (int i = 0; i < 6; i++) {
            this.imageIds[i] = imageIds[i];
            this.imageX[i] = imageX[i];
            this.imageY[i] = imageY[i];
            this.imageW[i] = imageW[i];
            this.imageH[i] = imageH[i];
            this.imageOffsets[i] = imageOffsets[i];
        }

        this.weight = weight;
        this.quality = quality;
    }
}
