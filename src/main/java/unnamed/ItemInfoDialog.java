/*
 * Shows a centered, scrollable detail panel for one ItemInfo. setItem must run before painting: it
 * builds the title with a "+level" suffix, picks a font by level, builds the expiry text and loads
 * the header, icon grid and detail footer widgets. paint stacks these widgets top to bottom and
 * records maxScroll from how far the footer overflows its area. update then uses that value to
 * clamp scrollOffset when keys or a pointer drag scroll the footer. The OK soft key closes the
 * dialog by clearing the current screen.
 */
package unnamed;

public final class ItemInfoDialog extends Widget2 {
    private ItemInfo item;
    private String itemTitle;
    private String expiryText;
    /**
     * Chosen by fontForLevel from the enhance level and handed to the header widget.
     */
    private Fonts font;
    private int scrollOffset = 0;
    /**
     * How far the footer can scroll, recomputed on each paint; until the first paint it is 0, so
     * scrolling has no effect.
     */
    private int maxScroll = 0;
    /**
     * Pointer Y where the current drag began, paired with savedScroll to turn the drag distance
     * into a scroll offset.
     */
    private int savedTimeStamp = 0;
    private int savedScroll = 0;
    private boolean dragging = false;
    private final LabelWidget header = new LabelWidget();
    private final InventoryGrid body = new InventoryGrid();
    private final DetailPanel footer = new DetailPanel();

    /**
     * Maps the enhance level to a font by range: 0 or below, 1 to 3, 4 to 7, and 8 or more. For
     * example, level 5 fails the first two tests and passes level <= 7, giving FONT_WARNING.
     */
    private Fonts fontForLevel(int level) {
        if (level <= 0) {
            return Fonts.FONT_EXPIRED;
        } else if (level <= 3) {
            return Fonts.FONT_CRITICAL;
        } else {
            return level <= 7 ? Fonts.FONT_WARNING : Fonts.FONT_NORMAL;
        }
    }

    @Override
    public void paint(Painter painter) {
        painter.translate(-painter.getTranslatedX(), -painter.getTranslatedY());
        painter.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        // With no item set, only the base widget and its soft keys are drawn over the cleared
        // screen.
        if (this.item == null) {
            super.paint(painter);
        } else {
            int bodyHeight = body.getHeight();
            int headerHeight = header.getHeight();
            // The top block is the header plus 14, or plus 30 when there is an icon name line,
            // plus 18 for the expiry line. With a header of 20, an icon name, a body of 40 and a
            // footer of 60: top is 68, bodyBlock 46, and panelHeight is 68 + 46 + 60 + 20 = 194.
            int topHeight = headerHeight + 14;
            String name = this.item.iconName;
            if (name != null && name.length() > 0) {
                topHeight = headerHeight + 30;
            }

            topHeight += 18;
            int bodyBlock = bodyHeight + 6;
            int panelHeight = topHeight + bodyBlock + footer.getHeight() + 20;
            int panelWidth = body.getPreferredWidth();
            int panelX = GameCanvas.screenWidth / 2 - panelWidth / 2;
            // The panel is centered vertically and drawn 10 pixels above that center, while the
            // content starts 4 pixels below it.
            int top = GameCanvas.screenHeight / 2 - panelHeight / 2;
            int panelY = top - 10;
            Screen.drawPanel(panelX, panelY, panelWidth, panelHeight, painter);
            int contentX = panelX + 14;
            int y = top + 4;
            int contentWidth = panelWidth - 28;
            int centerX = GameCanvas.screenWidth / 2;
            header.drawAt(painter, centerX - header.getWidth() / 2, y);
            y += header.getHeight();
            String description = this.item.iconName;
            if (description != null && description.length() > 0) {
                Fonts.FONT_EXPIRED.draw(painter, this.item.iconName, centerX, y, 2);
                y += 16;
            }

            String label = "H\u1ea1n s\u1eed d\u1ee5ng: ";
            int labelWidth = Fonts.FONT_EXPIRED.getTextWidth(label);
            // Centers the label and the expiry value as one line by halving their combined width.
            int textX = centerX - (labelWidth + Fonts.FONT_EXPIRED.getTextWidth(this.expiryText)) / 2;
            Fonts.FONT_EXPIRED.draw(painter, label, textX, y, 0);
            int valueX = textX + labelWidth;
            // The value font follows the same precedence as setItem: permanent first, then a
            // positive day count, otherwise the expired case.
            if (this.item.permanent) {
                Fonts.FONT_EXPIRED.draw(painter, this.expiryText, valueX, y, 0);
            } else if (this.item.expiryDays > 0) {
                Fonts.FONT_WARNING.draw(painter, this.expiryText, valueX, y, 0);
            } else {
                Fonts.FONT_NORMAL.draw(painter, this.expiryText, valueX, y, 0);
            }

            y += 18;
            body.drawAt(painter, centerX, y);
            int footerY = y + bodyBlock;
            // The footer gets whatever panel height remains below the body, minus the 20-pixel
            // bottom margin.
            int footerHeight = panelHeight - (footerY - panelY) - 20;
            // If the footer is taller than its area, the excess is the scroll range; otherwise it
            // is 0, so a short footer never scrolls.
            maxScroll = Math.max(0, footer.getHeight() - footerHeight);
            painter.fillRect(panelX + 8, footerY, panelWidth - 16, footerHeight);
            footer.setWidth(contentWidth);
            footer.draw(painter, contentX, footerY, scrollOffset, footerHeight);
            painter.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            super.paint(painter);
        }
    }

    @Override
    public void update() {
        // The icon grid loads its icons each frame, after the base widget has updated.
        super.update();
        body.loadIcons();
        // Each key flag is cleared as it is read, so one press moves the footer one 16-pixel step;
        // the step back stops at 0 and the step forward stops at maxScroll.
        if (GameCanvas.keyPressedState[2]) {
            GameCanvas.keyPressedState[2] = false;
            scrollOffset -= 16;
            if (scrollOffset < 0) {
                scrollOffset = 0;
            }
        }

        if (GameCanvas.keyPressedState[8]) {
            GameCanvas.keyPressedState[8] = false;
            scrollOffset += 16;
            if (scrollOffset > maxScroll) {
                scrollOffset = maxScroll;
            }
        }

        if (GameCanvas.isSmallScreen) {
            if (GameCanvas.pointerPressed) {
                // The first pressed frame records the starting pointer Y and offset. Later frames
                // set the offset from that start, so moving the pointer up by 30 pixels scrolls 30
                // pixels further, clamped to 0 and maxScroll.
                if (!dragging) {
                    savedTimeStamp = GameCanvas.pointerY;
                    savedScroll = scrollOffset;
                    dragging = true;
                }

                scrollOffset = savedScroll + (savedTimeStamp - GameCanvas.pointerY);
                if (scrollOffset < 0) {
                    scrollOffset = 0;
                }

                if (scrollOffset > maxScroll) {
                    scrollOffset = maxScroll;
                }
            } else {
                dragging = false;
            }
        }

    }

    /**
     * The scroll offset resets even for a null item. With null, the title, font, texts and widgets
     * keep their previous values, and only the OK button is rebuilt.
     */
    public void setItem(ItemInfo item) {
        this.item = item;
        this.scrollOffset = 0;
        if (item != null) {
            // Only a positive enhance level adds the "+N" suffix; for example, label "Sword" with
            // level 3 gives "Sword +3".
            if (item.enhanceLevel > 0) {
                this.itemTitle = item.label + " +" + item.enhanceLevel;
            } else {
                this.itemTitle = item.label;
            }

            this.font = this.fontForLevel(item.enhanceLevel);
            // A permanent item shows the permanent text regardless of expiryDays. A non-permanent
            // item with 0 or fewer days gets the expired text.
            if (item.permanent) {
                this.expiryText = "V\u0129nh vi\u1ec5n";
            } else if (item.expiryDays > 0) {
                this.expiryText = item.expiryDays + " ng\u00e0y";
            } else {
                this.expiryText = "H\u1ebft h\u1ea1n s\u1eed d\u1ee5ng";
            }

            header.setup(item, font);
            header.setText(itemTitle);
            // A null extraPoints array counts as zero points for the body grid.
            int pointCount = item.extraPoints != null ? item.extraPoints.length : 0;
            body.setInventory(item, pointCount);
            footer.setItem(item);
        }

        this.leftButton = new MenuItem("OK", new CloseAction(null));
    }

    /**
     * Closes the dialog by clearing the current screen. The AccessTag constructor ignores its
     * argument and only delegates to the private one.
     */
    public static class CloseAction implements Action {
        public CloseAction(AccessTag tag) {
            this();
        }

        @Override
        public void run() {
            GameCanvas.clearCurrentScreen();
        }

        private CloseAction() {
        }
    }
}
