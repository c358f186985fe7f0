package unnamed;

/**
 * The lucky-gift overlay after a match (message -17): twelve closed boxes, a countdown, and the
 * boxes the player picks or the server reveals opening one by one.
 */
public final class LuckyGiftScreen extends Widget2 {
    public static LuckyGiftScreen instance;
    /** Time left to pick, set by message -17 (-1). */
    public static CountdownTimer timer;
    /** The wrapped text of message -17 (-1), shown above the boxes. */
    public static String[] descriptionLines;
    /** The box of every slot; the server's answer replaces a picked box by one holding the gift. */
    public FlickerSprite[] slotItems = new FlickerSprite[12];
    /** -1 once a slot is picked or revealed; any other value means it can still be picked. */
    public int[] slotIds = new int[12];
    public int selectedSlot;
    /** 0 while boxes can be picked. */
    public int mode;
    public int giftCount;
    /** Set by GiftAction when a box is picked, cleared when all boxes are revealed. */
    public boolean giftPending;
    /** Every box has been revealed by message -17 (-2). */
    public boolean ready;
    private int gridTop;

    /**
     * Opens the overlay over the current screen with every box closed.
     */
    public final void show() {
        // Setting slotIds[i] to i marks every slot as pickable again.
        for (int i = 0; i < 12; i++) {
            this.slotIds[i] = i;
            this.slotItems[i] = new FlickerSprite();
        }
        this.selectedSlot = 0;
        this.mode = 0;
        this.giftCount = 0;
        this.giftPending = false;
        this.ready = false;
        this.leftButton = new MenuItem(Strings.closeLabel(), new ClearSelectionAction());
        this.middleButton = new MenuItem("Mở", new GiftAction(this));
        this.rightButton = new MenuItem("Kết thúc", new CancelDialogAction(this));
        GameCanvas.currentScreen = this;
    }

    /**
     * All boxes are revealed: nothing can be picked any more and only the close key is left.
     */
    public final void refresh() {
        this.mode = 1;
        this.giftPending = false;
        this.middleButton = null;
        this.rightButton = null;
    }

    public final FlickerSprite getSlot(int index) {
        return this.slotItems[index];
    }

    @Override
    public final void paint(Painter painter) {
        // Undoing any translation places the panel in screen coordinates.
        painter.translate(-painter.getTranslatedX(), -painter.getTranslatedY());
        int lineCount = descriptionLines == null ? 0 : descriptionLines.length;
        // The height adds 24 for the title, 14 per line, a 6-pixel gap, three 40-pixel rows and 10
        // more. For example, two lines give 188.
        int height = 24 + lineCount * 14 + 6 + 3 * 40 + 10;
        int top = GameCanvas.centerY - height / 2 - 10;
        // A panel taller than the screen is pinned to the top edge.
        if (top < 0) {
            top = 0;
        }
        Screen.drawTitledPanel(painter, top, 4, height, "QUÀ MAY MẮN");
        // The countdown is hidden once every box is revealed, or when no timer was set.
        if (!this.ready && timer != null) {
            Fonts.labelFont.drawString(painter, String.valueOf(timer.getRemaining()), GameCanvas.centerX + 80, top + 24, 1);
        }
        for (int i = 0; i < lineCount; i++) {
            Fonts.labelFont.drawString(painter, descriptionLines[i], GameCanvas.centerX, top + 24 + i * 14, 2);
        }
        // handlePointer reads gridTop, so taps can hit boxes only after the first paint.
        this.gridTop = top + 24 + lineCount * 14 + 6;
        for (int i = 0; i < 12; i++) {
            // Four boxes a row, 40 pixels apart, centred on the screen.
            int x = GameCanvas.centerX - 60 + (i % 4) * 40;
            int y = this.gridTop + 20 + (i / 4) * 40;
            if (i == this.selectedSlot) {
                painter.setColor(0xffd200);
                painter.drawOval(x - 18, y - 18, 36, 36);
            }
            this.slotItems[i].render(painter, x, y);
        }
        super.paint(painter);
    }

    @Override
    public final void update() {
        for (int i = 0; i < 12; i++) {
            this.slotItems[i].tick();
        }
        boolean[] keys = GameCanvas.keyPressedState;
        if (keys[4]) {
            // Each key is consumed, so one press moves the selection once.
            keys[4] = false;
            // Adding 11 modulo 12 steps back one and wraps from 0 to 11. Adding 8 or 4 moves a row
            // up or down, wrapping across the three rows.
            this.selectedSlot = (this.selectedSlot + 11) % 12;
        } else if (keys[6]) {
            keys[6] = false;
            this.selectedSlot = (this.selectedSlot + 1) % 12;
        } else if (keys[2]) {
            keys[2] = false;
            this.selectedSlot = (this.selectedSlot + 8) % 12;
        } else if (keys[8]) {
            keys[8] = false;
            this.selectedSlot = (this.selectedSlot + 4) % 12;
        }
        super.update();
    }

    /**
     * A tap selects a box; a tap on the selected box opens it.
     */
    @Override
    public final void handlePointer() {
        if (!GameCanvas.pointerDragged) {
            return;
        }
        for (int i = 0; i < 12; i++) {
            int x = GameCanvas.centerX - 60 + (i % 4) * 40;
            int y = this.gridTop + 20 + (i / 4) * 40;
            // Each hit box is 40 by 40 and centred on a box as paint draws it.
            if (GameCanvas.isPointerInRect(x - 20, y - 20, 40, 40)) {
                // Opening goes through the middle key, so after refresh removes it a tap only
                // selects.
                if (i == this.selectedSlot && this.middleButton != null) {
                    this.middleButton.action.run();
                } else {
                    this.selectedSlot = i;
                }
                return;
            }
        }
    }
}
