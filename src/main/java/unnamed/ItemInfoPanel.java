/*
 * A scrollable popup that shows one board. It draws a header with the name, level and stars, then
 * one row per slot showing its owned state, icon, name and stars. Below that come either five stat
 * lines plus wrapped description boxes, or a locked hint. setBoardConfig supplies the DataBundle,
 * and its source BoardInfo drives every section. Each paint measures the content height to set
 * maxScroll, which update then uses to clamp keyboard and drag scrolling. Content is drawn shifted
 * by scrollOffset inside a clip, then the transform is restored so the base widget draws its
 * buttons unscrolled.
 */
package unnamed;

public class ItemInfoPanel extends Widget2
{
    // ── BoardConfig reference set via setItem() ───────────────────────────────
    private DataBundle item;

    // ── Scroll state ──────────────────────────────────────────────────────────
    private int scrollOffset = 0;   // current vertical scroll (px)
    /**
     * Written by paint and read by update, so until the first paint it stays 0 and clamps every
     * downward scroll to 0.
     */
    private int maxScroll    = 0;   // recalculated each draw()
    private int savedScroll  = 0;   // touch drag origin Y
    private int savedOffset  = 0;   // scrollOffset at drag start
    /**
     * True from the first pressed frame until release, so the drag origin is captured only once
     * per drag.
     */
    private boolean dragging = false;

    // ── Colors ────────────────────────────────────────────────────────────────
    private static final int COL_OWNED_FILL   = 0x90EE90;
    private static final int COL_OWNED_BORDER = 0x32CD32;
    private static final int COL_LOCKED_FILL  = 0xFF9999;
    private static final int COL_LOCKED_BORDER= 0xCC0000;
    private static final int COL_DIVIDER      = 0xDDDDDD;

    // ── Star texture (loaded once) ────────────────────────────────────────────
    private static Image starTexture;
    // Load star texture in a static block
    static {
        // If loading fails, the exception is printed and starTexture stays null; both star-drawing
        // paths check for null, so the stars are simply left out.
        try {
            starTexture = Image.load("/effect/star.png");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ── Compute total content height ──────────────────────────────────────────
    private int measureHeight(BoardInfo info, int w) {
        // Each slot row takes 24 px; the other terms are fixed section heights. Example: 4 slots
        // on a board that is not activated give 96 + 99 = 195.
        int h = info.count * 24;
        if (!info.activated) {
            return h + 99;
        }

        // The description adds 189 px plus, for each non-empty label, 15 px per wrapped line and
        // 16 px padding, wrapped at the same w - 22 as drawDescription. Example: 2 slots and one
        // label of 3 lines give 48 + 189 + 61 + 2 = 300.
        if (item != null && item.labels != null && item.labels.length > 0) {
            h += 189;
            for (int i = 0; i < item.labels.length; i++) {
                String s = item.labels[i];
                if (s != null && s.length() > 0) {
                    String[] lines = wrapText(s, Cache.labelFont, w - 22);
                    h += lines.length * 15 + 16;
                }
            }
            return h + 2;
        }
        // Activated with no description: only the fixed 166 px for the stat section.
        return h + 166;
    }

    // ── Draw helpers ──────────────────────────────────────────────────────────
    private void drawDivider(Painter g, int x, int y, int w) {
        g.setColor(COL_DIVIDER);
        g.drawFilledRect(x + 10, y, x + w - 10, y);
    }

    /**
     * The caller must ensure item.labels is non-null, and paint checks this. Each box is textH +
     * 12 tall, and the cursor advances textH + 14, leaving a 2 px gap between boxes.
     */
    private int drawDescription(Painter g, int x, int y, int w) {
        for (int i = 0; i < item.labels.length; i++) {
            String s = item.labels[i];
            // Null or empty labels are skipped here just as in measureHeight, so both agree on
            // which boxes exist.
            if (s == null || s.length() <= 0) continue;

            String[] lines = wrapText(s, Cache.labelFont, w - 22);
            int textH = lines.length * 15;

            // background box
            g.setColor(0xFFF8E1);
            g.drawRoundRect(x - 2, y, w + 4, textH + 12, 3, 3);
            g.setColor(0xFFB74D);
            g.drawRoundRectBorder(x - 2, y, w + 3, textH + 11, 3, 3);

            // bullet
            g.setColor(0xFF9800);
            g.drawOval(x + 4, y + 11, 3, 3);

            // text lines
            int tY = y + 6;
            // Lines step 15 px from y + 6, the same 15 px per line counted into textH.
            for (int j = 0; j < lines.length; j++) {
                g.setColor(0x4E342E);
                Cache.labelFont.drawString(g, lines[j], x + 12, tY, 0);
                tY += 15;
            }
            y += textH + 14;
        }
        y += 2;
        return y;
    }

    /**
     * Draws up to info.count rows but stops early when item.strings runs out. Each row advances 24
     * px (a 22 px box plus a gap), and 6 px are added after the last row.
     */
    private int drawItemSlots(Painter g, BoardInfo info, int x, int y, int w) {
        for (int i = 0; i < info.count; i++) {
            if (i >= item.strings.length) break;

            String name = item.strings[i];
            if (name == null) name = "Unknown";
            // This flag picks the box colours and whether stars or the grey hint fill the right
            // side.
            boolean owned = info.enabled[i];

            // row background
            g.setColor(0x24496D);
            g.drawRoundRect(x - 2, y, w + 4, 22, 3, 3);

            // owned / locked box
            int boxX = x + 2;
            int boxY = y + 1;
            if (owned) {
                g.setColor(COL_OWNED_FILL);
                g.drawRoundRect(boxX, boxY, 20, 20, 3, 3);
                g.setColor(COL_OWNED_BORDER);
                g.drawRoundRectBorder(boxX, boxY, 19, 19, 3, 3);
            } else {
                g.setColor(COL_LOCKED_FILL);
                g.drawRoundRect(boxX, boxY, 20, 20, 3, 3);
                g.setColor(COL_LOCKED_BORDER);
                g.drawRoundRectBorder(boxX, boxY, 19, 19, 3, 3);
            }

            // item icon
            short itemId = info.ids[i];
            // A negative id draws no icon, and a null lookup also leaves the slot without one.
            if (itemId >= 0) {
                ItemInfo icon = UnitGroup.findUnit((byte) 0, (byte) 1, itemId);
                if (icon != null) icon.draw(g, x + 4, y + 3);
            }

            // item name
            g.setColor(0);
            int tY = y + 3;
            Cache.nameFont.drawString(g, name, x + 26, tY, 0);

            // stars when owned, right-aligned hint otherwise
            if (owned) {
                if (starTexture != null) {
                    int sw = starTexture.getWidth();
                    byte stars = info.values[i];
                    // Right-aligns the star run, whose width is stars * sw plus 2 px gaps.
                    // Example: 3 stars 10 px wide take 34 px, so sx = x + w - 38.
                    int sx = x + w - (stars * sw + (stars - 1) * 2) - 4;
                    for (int j = 0; j < stars; j++)
                        g.drawTexture(starTexture, (sw + 2) * j + sx, tY, 0);
                }
            } else {
                Cache.grayFont.drawString(g, "Chưa sở hữu", x + w - 4, tY, 1);
            }
            y += 24;
        }
        y += 6;
        return y;
    }

    /**
     * Always draws five rows, each 17 px tall and 19 px apart, and returns y + 99 (5 * 19 + 4).
     * The flat value sits at a fixed +90 column and the percent sits against the right edge.
     */
    private int drawStatLines(Painter g, int x, int y, int w) {
        int iconX    = x + 2;
        int labelX   = x + 20;
        int valueX   = x + 90;
        int percentX = x + w - 4;
        String[] labels = { Strings.firstStatName(), Strings.secondStatName(), Strings.thirdStatName(), Strings.fourthStatName(), Strings.fifthStatName() };
        for (int i = 0; i < 5; i++) {
            g.setColor(0x24496D);
            g.drawRoundRect(x - 2, y, w + 4, 17, 3, 3);
            // Takes the 16x16 tile at vertical offset i << 4 from the ability icon sheet, one tile
            // per stat.
            GameUtil.drawClipped(g, AbilityMenu.abilityIcon, 0, i << 4, 16, 16, 0, iconX, y, 0);
            int tY = y + 1;
            Cache.nameFont.drawString(g, labels[i], labelX, tY, 0);

            // flat bonus
            short[] values = item.primaryIds;
            // A missing or short array leaves this column blank. Zero is shown as +0 in the grey
            // font, and any other value in the bonus font.
            if (values != null && i < values.length) {
                short v = values[i];
                if (v == 0) Cache.grayFont.drawString(g, "+0", valueX, tY, 0);
                else Cache.bonusFont.drawString(g, "+" + (int) v, valueX, tY, 0);
            }

            // percent bonus
            short[] percents = item.secondaryIds;
            if (percents != null && i < percents.length) {
                short v = percents[i];
                if (v == 0) Cache.grayFont.drawString(g, "+0%", percentX, tY, 1);
                else Cache.bonusFont.drawString(g, "+" + (int) v + "%", percentX, tY, 1);
            }
            y += 19;
        }
        y += 4;
        return y;
    }

    // ── Public draw() ─────────────────────────────────────────────────────────
    @Override
    public void paint(Painter g)
    {
        // Cancels any translation left by the caller, so all coordinates below are absolute screen
        // pixels.
        g.translate(-g.getTranslatedX(), -g.getTranslatedY());
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);

        // With no bundle or no source board, only the base widget is painted.
        if (item == null || item.source == null) {
            super.paint(g);
            return;
        }

        BoardInfo info = item.source;

        // Panel width is the screen width minus 40, capped at 224 and centred. Example: a 320 px
        // screen gives pw = 224 and px = 160 - 112 = 48.
        int pw = GameCanvas.screenWidth - 40;
        if (pw > 224) pw = 224;
        int ph = GameCanvas.screenHeight - Screen.barHeight;
        int px = GameCanvas.screenWidth / 2 - pw / 2;

        Screen.drawPanel(px, 40, pw, ph - 60, g);

        int cx = GameCanvas.screenWidth / 2;
        int cW = pw - 20;
        int x0 = px + 10;

        // Compute content height and scroll limit
        int contentH = measureHeight(info, cW);
        // maxScroll is how far the content overflows the view, and 0 when it fits. Example:
        // contentH 300 with viewH 200 allows 100 px of scroll.
        int viewH    = ph - 72;
        maxScroll    = Math.max(0, contentH - viewH);

        // Clip to the inner panel area and apply the scroll offset
        g.setClip(px + 4, 46, pw - 8, viewH);
        // Everything up to the reset is shifted up by scrollOffset, so the header, slots and
        // sections scroll together inside the clip.
        g.translate(0, -scrollOffset);

        // ── Header: name + level ─────────────────────────────────────────────
        String header = info.name + " C\u1ea5p " + info.level;
        int boxW = Cache.nameFont.stringWidth(header) + 16;
        g.setColor(0x3A7AB8);
        g.drawRoundRect(cx - boxW / 2, 44, boxW, 20, 4, 4);
        Cache.nameFont.drawString(g, header, cx, 46, 2);

        // Star row
        if (starTexture != null) {
            int sw = starTexture.getWidth();
            byte stars = info.stars;
            // Centres the star run on cx, using the same width formula as the slot stars.
            int sx = cx - (stars * sw + (stars - 1) * 2) / 2;
            for (int i = 0; i < info.stars; i++)
                g.drawTexture(starTexture, (sw + 2) * i + sx, 66, 0);
        }

        // ── Item slots ───────────────────────────────────────────────────────
        int y = drawItemSlots(g, info, x0, 86, cW);

        // ── Divider ──────────────────────────────────────────────────────────
        drawDivider(g, x0, y, cW);

        // ── Stats section header ─────────────────────────────────────────────
        Cache.labelFont.drawString(g, Strings.statsSectionTitle() + ":", cx, y + 4, 2);
        int statsY = y + 21;

        if (info.activated) {
            // Stats are active — draw stat lines + description
            int descY = drawStatLines(g, x0, statsY, cW);

            // The description section appears only when the board is activated and has labels,
            // matching the 189 px branch in measureHeight.
            if (item.labels != null && item.labels.length > 0) {
                drawDivider(g, x0, descY, cW);
                Cache.labelFont.drawString(g, "Mô tả:", cx, descY + 4, 2);
                descY += 23;
                drawDescription(g, x0, descY, cW);
            }
        } else {
            // Locked state — hint text
            g.setColor(0x666666);
            Cache.grayFont.drawString(g, "Cần thu thập đủ bộ sưu tập", cx, statsY, 2);
            // The second hint line sits 15 px below the first, since statsY is y + 21.
            Cache.grayFont.drawString(g, "để kích hoạt chỉ số kích ẩn", cx, y + 36, 2);
        }

        // ── Reset clip and translate to normal ───────────────────────────────
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        // Translating by minus the current Y cancels the scroll offset; X is already 0 from the
        // reset at the top.
        g.translate(0, -g.getTranslatedY());

        // ── Draw buttons on top ───────────────────────────────────────────────
        super.paint(g);
    }

    // ── Update / input ────────────────────────────────────────────────────────
    @Override
    public void update()
    {
        super.update();

        // Keyboard scroll via key presses
        if (GameCanvas.keyPressedState[2]) { GameCanvas.keyPressedState[2] = false; scrollOffset -= 16; if (scrollOffset < 0) scrollOffset = 0; }
        if (GameCanvas.keyPressedState[8]) { GameCanvas.keyPressedState[8] = false; scrollOffset += 16; if (scrollOffset > maxScroll) scrollOffset = maxScroll; }

        // Touch drag scroll
        if (GameCanvas.isSmallScreen) {
            if (GameCanvas.pointerPressed) {
                if (!dragging) {
                    savedScroll  = GameCanvas.pointerY;
                    savedOffset  = scrollOffset;
                    dragging     = true;
                }
                // The offset follows the pointer: moving it 30 px up from the drag start adds 30
                // to the starting offset, and the result is then clamped to 0..maxScroll.
                scrollOffset = savedOffset + (savedScroll - GameCanvas.pointerY);
                if (scrollOffset < 0) scrollOffset = 0;
                if (scrollOffset > maxScroll) scrollOffset = maxScroll;
            } else {
                dragging = false;
            }
        }
    }

    // ── Public API ────────────────────────────────────────────────────────────
    /** Set the BoardConfig to display and reset scrolling. */
    public void setBoardConfig(DataBundle config)
    {
        // A new bundle always starts at the top, and a fresh OK left button is installed to close
        // the panel.
        this.item      = config;
        this.scrollOffset = 0;
        leftButton = new MenuItem("OK", new ClosePanelAction());
    }

    // ── Inner action: close ───────────────────────────────────────────────────
    public static class ClosePanelAction implements Action
    {
        /**
         * The private constructor means only ItemInfoPanel can create this action.
         */
        private ClosePanelAction() {}

        @Override
        public void run() { GameCanvas.clearCurrentScreen(); }
    }

    // ── Utilities ─────────────────────────────────────────────────────────────
    private String[] splitOn( String s, char delim)
    {
        // Counts delimiters first to size the array exactly, so n delimiters give n + 1 parts.
        // Adjacent delimiters yield empty strings, so "a  b" gives a, an empty string, and b.
        int parts = 1;
        for (int i = 0; i < s.length(); i++) if (s.charAt(i) == delim) parts++;
        String[] a = new String[parts];
        int start = 0, idx = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == delim) { a[idx++] = s.substring(start, i); start = i + 1; }
        }
        a[idx] = s.substring(start);
        return a;
    }

    private String[] wrapText( String text, Fonts font, int w)
    {
        // Null or empty text yields one empty line, and text that already fits is returned as a
        // single line without splitting.
        if (text == null || text.length() == 0) return new String[]{""};
        if (font.stringWidth(text) <= w) return new String[]{text};
        String[] words = splitOn(text, ' ');
        // Each word starts at most one wrapped line, so the buffer holds one entry per word.
        String[] tmp = new String[words.length];
        int cnt = 0; String cur = "";
        for (int i = 0; i < words.length; i++) {
            String test = cur.length() == 0 ? words[i] : cur + " " + words[i];
            // Greedy wrap: a word joins the current line while the joined text fits. Otherwise the
            // line is flushed and the word starts a new one, so a single word wider than w still
            // becomes its own overlong line.
            if (font.stringWidth(test) <= w) cur = test;
            else { if (cur.length() > 0) tmp[cnt++] = cur; cur = words[i]; }
        }
        if (cur.length() > 0) tmp[cnt++] = cur;
        // Copies the filled prefix of tmp into an array of the exact size.
        String[] result = new String[cnt];
        for (int i = 0; i < cnt; i++) result[i] = tmp[i];
        return result;
    }
}
