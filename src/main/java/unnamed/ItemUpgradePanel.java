/*
 * Shows a scrollable list of collection entries, one row each, loaded from the server when the
 * screen is entered. enter clears state, sets loading and sends a request, and the list stays
 * empty until setItems or setErrorMessage is called. Each frame, handleInput moves the selection
 * by keys or taps and sets a scroll target, update eases a shared scroll offset toward it, and
 * paint draws the rows shifted by that offset. The three menu buttons open the selected row's
 * details, open its upgrade screen, or return to the equipment screen.
 */
package unnamed;

import java.io.IOException;

public class ItemUpgradePanel extends ListPanel {

    public static ItemUpgradePanel INSTANCE;

    private static final int ROW_HEIGHT = 58;
    private static final int ROW_SPACING = 5;
    private static final int PADDING = 20;
    private static final int BUTTON_WIDTH = 24;

    /**
     * Rows to draw; gems is indexed alongside, so gems[i] holds the detail data for items[i], and
     * it may be null or shorter.
     */
    private BoardInfo[] items;
    private DataBundle[] gems;
    private boolean loading = false;
    private String errorMessage = null;

    /**
     * Index into items of the highlighted row, unlike the inherited selectedIndex, which holds the
     * panel's top y.
     */
    private int selectedRow = 0;

    /**
     * dragging is true from the first frame the pointer is down until release is seen;
     * dragStartOffset is the scroll offset on that first frame.
     */
    private boolean dragging = false;
    private int dragStartOffset = 0;

    private int panelWidth;
    private int listHeight;

    /**
     * Scroll state is static, so every instance shares it, and enter resets the offset and target.
     * scrollOffset2 is the current pixel offset, scrollTarget the offset it eases toward,
     * scrollRemainder the carried sixteenths and maxScroll the largest offset the rows allow.
     */
    private static int scrollTarget;
    private static int scrollOffset2;
    private static int scrollRemainder;
    private static int scrollDelta;
    private static int maxScroll;
    private static Image STAR_IMAGE;

    static {
        try { STAR_IMAGE = Image.load("/effect/star.png"); } catch (IOException e) { e.printStackTrace(); }
    }

    /**
     * Lays out a panel 40 px shorter than the area under the bar and centred in it. The inherited
     * scrollOffset holds that panel height and selectedIndex its top y. paint and handleClick
     * measure the list from selectedIndex + 29, and listHeight is the panel height less 70.
     */
    public ItemUpgradePanel() {
        int sw = GameCanvas.screenWidth;
        int panelHeight = GameCanvas.screenHeight - Screen.barHeight - 40;
        // rowHeight comes from the screen width, with a floor of 4; a 240 px screen gives (240 -
        // 96) / 32 = 4.
        this.rowHeight = (sw - 96) / 32;
        if (this.rowHeight < 4) this.rowHeight = 4;
        this.updateContentWidth();
        this.width = GameCanvas.screenWidth / 2 - this.contentWidth / 2;
        this.scrollOffset = panelHeight;
        this.selectedIndex = (GameCanvas.screenHeight - Screen.barHeight) / 2 - panelHeight / 2;

        this.title = Strings.collectionTitle();
        this.panelWidth = this.contentWidth - PADDING / 2;
        this.listHeight = this.scrollOffset - 70;

        this.middleButton = new MenuItem(Strings.detailsLabel(), new UseItemAction(this));
        this.leftButton = new MenuItem("N\u00e2ng c\u1ea5p", new UpgradeAction(this));
        this.rightButton = new MenuItem(Strings.backLabel(), new CloseAction(this));
    }

    public static BoardInfo[] getItems(ItemUpgradePanel panel) {
        return panel.items;
    }

    public static DataBundle[] getGems(ItemUpgradePanel panel) {
        return panel.gems;
    }

    public static int getSelectedIndex(ItemUpgradePanel panel) {
        return panel.selectedRow;
    }

    /**
     * Discards points outside the list rectangle, then turns the y into a row by adding the scroll
     * offset and dividing by the 63 px stride. Example: a tap 70 px below the list top with offset
     * 0 gives (70 - 4) / 63 = row 1.
     */
    private void handleClick(int mx, int my) {
        if (this.items == null || this.items.length == 0)
            return;

        int panelX = GameCanvas.screenWidth / 2 - this.panelWidth / 2;
        int startY = this.selectedIndex + 29;
        int listStartY = startY;

        if (mx < panelX || mx > panelX + this.panelWidth
            || my < listStartY || my > listStartY + this.listHeight) {
            return;
        }

        int row = (my - listStartY + ItemUpgradePanel.scrollOffset2 - 4) / (ROW_HEIGHT + ROW_SPACING);

        if (row < 0 || row >= this.items.length) {
            return;
        }

        // Tapping the already selected row opens its details.
        if (row == this.selectedRow) {
            // gems may be shorter than items, so the details panel opens only when a matching
            // entry exists.
            if (this.gems != null && this.selectedRow < this.gems.length) {
                ItemInfoPanel panel = new ItemInfoPanel();
                panel.setBoardConfig(this.gems[this.selectedRow]);
                GameCanvas.currentScreen = panel;
            }
        } else {
            this.selectedRow = row;
            // Choosing a different row re-centres the scroll target on it.
            clampScroll();
        }
    }

    /**
     * Draws one 58 px row card at (x, y). It has a white or tinted rounded box, a double border in
     * the star colour when selected, the name followed by one star image per star and the level
     * right-aligned. Below these come up to count avatars at 24 px steps and an ownership line.
     */
    private void drawItem(Painter painter, BoardInfo info, int x, int y, boolean selected) {
        int w = this.panelWidth - 10;
        int h = ROW_HEIGHT;
        int radius = 3;

        painter.setColor(selected ? 0xFFFDE7 : 0xFFFFFF);
        painter.drawRoundRect(x, y, w, h, radius, radius);

        if (selected) {
            painter.setColor(StarColors.colorOf(info.stars));
            painter.drawRoundRectBorder(x, y, w, h, radius, radius);
            painter.drawRoundRectBorder(x + 1, y + 1, w - 2, h - 2, radius, radius);
        }

        int headerY = y + 6;
        painter.setColor(0);
        Fonts headerFont = Fonts.regular;
        headerFont.drawString(painter, info.name, x + 6, headerY, 0);
        int nameWidth = headerFont.stringWidth(info.name);
        // Stars start 4 px after the name and are spaced by the image width plus 2.
        int starX = x + 6 + 4 + nameWidth;
        if (STAR_IMAGE != null) {
            int starWidth = STAR_IMAGE.getWidth();
            for (int i = 0; i < info.stars; i++) {
                painter.drawTexture(STAR_IMAGE, starX + i * (starWidth + 2), headerY, 0);
            }
        }
        painter.setColor(0);
        headerFont.drawString(painter, "C\u1ea5p \u0111\u1ed9: +" + info.level, x + w - 6, headerY, 1);

        int iconY = y + 28;
        // The loop stops at count or at the end of ids, whichever comes first; enabled and values
        // are read at the same index, so they must be at least as long.
        for (int i = 0; i < info.count; i++) {
            if (i >= info.ids.length) break;

            FramedAvatar avatar = new FramedAvatar(
                info.ids[i],
                info.enabled[i],
                info.values[i]
            );
            avatar.draw(painter, x + 6 + i * BUTTON_WIDTH, iconY);
        }

        painter.setColor(0);
        // When owned parts equal count, the status line uses the accent font; otherwise it shows
        // owned/count.
        if (info.ownedCount() == info.count) {
            Fonts.accent.drawString(painter, "\u0110\u00e3 k\u00edch ho\u1ea1t", x + w - 6, y + 34, 1);
        } else {
            headerFont.drawString(painter, "\u0110\u00e3 s\u1edf h\u1eefu: " + info.ownedCount() + "/" + info.count, x + w - 6, y + 34, 1);
        }
    }

    /**
     * Aims the scroll so the selected row sits near the middle of the list, clamped to
     * 0..maxScroll as last computed by update. Example: row 3 with listHeight 200 gives 3 * 63 -
     * 100 + 29 = 118.
     */
    private void clampScroll() {
        ItemUpgradePanel.scrollTarget = this.selectedRow * (ROW_HEIGHT + ROW_SPACING) - this.listHeight / 2 + 29;
        if (ItemUpgradePanel.scrollTarget < 0)
            ItemUpgradePanel.scrollTarget = 0;
        if (ItemUpgradePanel.scrollTarget > ItemUpgradePanel.maxScroll)
            ItemUpgradePanel.scrollTarget = ItemUpgradePanel.maxScroll;
    }

    /**
     * The upgrade button exists only for an activated row below level 10; otherwise leftButton
     * becomes null. handleInput calls this every frame, and each call builds a new MenuItem.
     */
    private void updateUpgradeButton() {
        if (this.items != null && this.selectedRow < this.items.length) {
            BoardInfo info = this.items[this.selectedRow];
            if (info.activated && info.level < 10) {
                this.leftButton = new MenuItem("N\u00e2ng c\u1ea5p", new UpgradeAction(this));
            } else {
                this.leftButton = null;
            }
        }
    }

    /**
     * Sends a type 55 packet carrying a zero byte and a zero int. The panel stays in the loading
     * state until setItems or setErrorMessage is called. If sending throws, loading ends with an
     * error message instead.
     */
    private void sendRequest() {
        PacketBuffer packet = new PacketBuffer((byte) 55);
        try {
            packet.getDataOutput().writeByte(0);
            packet.getDataOutput().writeInt(0);
            PacketChannel.getInstance().send(packet);
            packet.close();
        } catch (Exception e) {
            e.printStackTrace();
            this.errorMessage = "L\u1ed7i khi g\u1eedi y\u00eau c\u1ea7u";
            this.loading = false;
        }
    }

    @Override
    public void paint(Painter painter) {
        super.paint(painter);

        int x = GameCanvas.screenWidth / 2 - this.panelWidth / 2;
        int listStartY = this.selectedIndex + 29;

        painter.setColor(0x3A7AB8);
        painter.drawRoundRect(x, this.selectedIndex + 23, this.panelWidth, this.listHeight + 10, 4, 4);
        painter.fillRect(x, listStartY, this.panelWidth, this.listHeight);

        painter.translate(0, -ItemUpgradePanel.scrollOffset2);

        if (this.loading) {
            // Status texts add the offset back, so they stay centred in the visible list despite
            // the translation.
            Fonts.regular.drawString(painter, "\u0110ang t\u1ea3i...", GameCanvas.screenWidth / 2, listStartY + this.listHeight / 2 + ItemUpgradePanel.scrollOffset2, 2);
        } else if (this.errorMessage != null) {
            Fonts.regular.drawString(painter, this.errorMessage, GameCanvas.screenWidth / 2, listStartY + this.listHeight / 2 + ItemUpgradePanel.scrollOffset2, 2);
        } else if (this.items == null || this.items.length == 0) {
            Fonts.regular.drawString(painter, "Ch\u01b0a c\u00f3 b\u1ed9 s\u01b0u t\u1eadp", GameCanvas.screenWidth / 2, listStartY + this.listHeight / 2 + ItemUpgradePanel.scrollOffset2, 2);
        } else {
            int itemY = listStartY + 4;
            for (int i = 0; i < this.items.length; i++) {
                drawItem(painter, this.items[i], x + 5, itemY, i == this.selectedRow);
                itemY += ROW_HEIGHT + ROW_SPACING;
            }
        }

        painter.fillRect(0, 0, 1000, 1000);
        // Undoes whatever translation is in effect, so renderBase draws from the screen origin.
        painter.translate(0, -painter.getTranslatedY());
        renderBase(painter);
    }

    @Override
    public void enter(Screen prev) {
        super.enter(prev);
        this.selectedRow = 0;
        this.loading = true;
        this.errorMessage = null;
        this.items = null;
        this.gems = null;
        ItemUpgradePanel.scrollOffset2 = 0;
        ItemUpgradePanel.scrollTarget = 0;
        sendRequest();
    }

    @Override
    public void update() {
        super.update();

        if (this.items != null && this.items.length > 0) {
            // maxScroll is the content height (rows, gaps, and 4 px margins top and bottom) minus
            // the visible height. Example: 5 rows in a 200 px list give 5*58 + 4 + 4*5 + 4 - 200 =
            // 118.
            ItemUpgradePanel.maxScroll = this.items.length * ROW_HEIGHT + 4 + (this.items.length - 1) * ROW_SPACING + 4 - this.listHeight;
            if (ItemUpgradePanel.maxScroll < 0)
                ItemUpgradePanel.maxScroll = 0;

            // Ease the offset toward the target, carrying the remainder in sixteenths.
            if (ItemUpgradePanel.scrollOffset2 != ItemUpgradePanel.scrollTarget) {
                // Each frame moves a quarter of the remaining gap: the gap times 4 is added to the
                // leftover sixteenths, and whole units are applied. A gap of 40 moves 160 >> 4 =
                // 10 px. A gap of 1 adds 4 to the remainder each frame, so the last pixel is taken
                // on the fourth frame.
                int delta = ItemUpgradePanel.scrollDelta = (ItemUpgradePanel.scrollTarget - ItemUpgradePanel.scrollOffset2) << 2;
                int sum = ItemUpgradePanel.scrollRemainder + delta;
                ItemUpgradePanel.scrollOffset2 += sum >> 4;
                ItemUpgradePanel.scrollRemainder = sum & 15;
            }
            // The offset is clamped after easing because maxScroll can shrink below an offset
            // reached earlier.
            if (ItemUpgradePanel.scrollOffset2 > ItemUpgradePanel.maxScroll)
                ItemUpgradePanel.scrollOffset2 = ItemUpgradePanel.maxScroll;
            if (ItemUpgradePanel.scrollOffset2 < 0)
                ItemUpgradePanel.scrollOffset2 = 0;
        }
    }

    @Override
    public void handleInput() {
        super.handleInput();

        // With no rows there is nothing to select or scroll, so keys and pointer are ignored.
        if (this.items == null || this.items.length == 0) {
            return;
        }

        updateUpgradeButton();

        // Key flags are cleared when handled, so one press moves one row. Flag 2 steps back and
        // flag 8 steps forward, and each wraps around the ends.
        if (GameCanvas.keyPressedState[2]) {
            GameCanvas.keyPressedState[2] = false;
            this.selectedRow--;
            if (this.selectedRow < 0)
                this.selectedRow = this.items.length - 1;
            clampScroll();
            updateUpgradeButton();
        }

        if (GameCanvas.keyPressedState[8]) {
            GameCanvas.keyPressedState[8] = false;
            this.selectedRow++;
            if (this.selectedRow >= this.items.length)
                this.selectedRow = 0;
            clampScroll();
            updateUpgradeButton();
        }

        // While pressed, the target follows the pointer relative to the offset at drag start. dy
        // is the press y minus the current y, so moving the pointer up raises the offset and
        // reveals later rows. Moves of 5 px or less leave the target alone.
        if (GameCanvas.pointerPressed) {
            if (!this.dragging) {
                this.dragging = true;
                this.dragStartOffset = ItemUpgradePanel.scrollOffset2;
            }
            int dy = GameCanvas.pointerPressY - GameCanvas.pointerY;
            if (Math.abs(dy) > 5) {
                ItemUpgradePanel.scrollTarget = this.dragStartOffset + dy;
                if (ItemUpgradePanel.scrollTarget < 0)
                    ItemUpgradePanel.scrollTarget = 0;
                if (ItemUpgradePanel.scrollTarget > ItemUpgradePanel.maxScroll)
                    ItemUpgradePanel.scrollTarget = ItemUpgradePanel.maxScroll;
            }
        }

        // A release that barely moved counts as a tap.
        if (!GameCanvas.pointerPressed && this.dragging) {
            this.dragging = false;
            if (Math.abs(GameCanvas.pointerPressY - GameCanvas.pointerY) <= 5) {
                handleClick(GameCanvas.pointerX, GameCanvas.pointerY);
                updateUpgradeButton();
            }
        }
    }

    /**
     * Installs the loaded rows and their detail data and ends loading; setErrorMessage is likewise
     * synchronized on the panel. selectedRow is left as enter set it.
     */
    public synchronized void setItems(BoardInfo[] items, DataBundle[] gems) {
        this.items = items;
        this.gems = gems;
        this.loading = false;
        this.errorMessage = null;
    }

    public synchronized void setErrorMessage(String error) {
        this.errorMessage = error;
        this.loading = false;
    }

    /**
     * Opens the details panel for the selected row only when both items and gems have an entry at
     * that index.
     */
    public static class UseItemAction implements Action {
        private ItemUpgradePanel owner;

        public UseItemAction(ItemUpgradePanel owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            if (ItemUpgradePanel.getItems(this.owner) != null
                && ItemUpgradePanel.getSelectedIndex(this.owner) < ItemUpgradePanel.getItems(this.owner).length) {
                if (ItemUpgradePanel.getGems(this.owner) != null
                    && ItemUpgradePanel.getSelectedIndex(this.owner) < ItemUpgradePanel.getGems(this.owner).length) {
                    ItemInfoPanel panel = new ItemInfoPanel();
                    panel.setBoardConfig(ItemUpgradePanel.getGems(this.owner)[ItemUpgradePanel.getSelectedIndex(this.owner)]);
                    GameCanvas.currentScreen = panel;
                }
            }
        }
    }

    /**
     * Reuses the shared UpgradeScreen2 instance and resets it with the selected row before showing
     * it.
     */
    public static class UpgradeAction implements Action {
        private ItemUpgradePanel owner;

        public UpgradeAction(ItemUpgradePanel owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            if (ItemUpgradePanel.getItems(this.owner) != null
                && ItemUpgradePanel.getSelectedIndex(this.owner) < ItemUpgradePanel.getItems(this.owner).length) {
                BoardInfo item = ItemUpgradePanel.getItems(this.owner)[ItemUpgradePanel.getSelectedIndex(this.owner)];
                UpgradeScreen2 screen = UpgradeScreen2.INSTANCE;
                screen.reset(item);
                GameCanvas.currentScreen = screen;
            }
        }
    }

    /**
     * The owner is not kept. Closing clears the equipment screen's animating flag and re-enters it
     * with the main menu as its previous screen. It does nothing when that screen is null.
     */
    public static class CloseAction implements Action {

        public CloseAction(ItemUpgradePanel owner) {

        }

        @Override
        public void run() {
            EquipScreen screen = EquipScreen.instance;
            if (screen != null) {
                screen.animating = false;
                screen.enter(MainMenu.instance);
            }
        }
    }
}
