/*
 * Shows a vertically scrolling list of PlayerData rows, 50 pixels each, with one row selected and
 * the soft buttons rebuilt to match it. setLevels must run before the screen is shown or painted,
 * because it stores the list and derives maxScroll from it. Key presses and taps change
 * selectedIndex and set targetScroll3, and each update call eases scrollY toward that target
 * through updateScroll. paint then draws the rows offset by scrollY. Dragging moves the target
 * directly, and a short movement that ends on the selected row runs that row's middle or left
 * button action.
 */
package unnamed;

import java.util.Vector;

public final class LevelSelectScreen extends Screen
{
    public static LevelSelectScreen instance;
    /**
     * PlayerData rows, stored by reference in setLevels; every read casts the elements to
     * PlayerData.
     */
    private Vector levels;
    /**
     * Scroll offset that scrollY eases toward; every write in handleInput clamps it to
     * 0..maxScroll.
     */
    private int targetScroll3;
    private int scrollY;
    private int scrollStep3;
    /**
     * Largest useful scroll offset, so that the last row can be brought fully into view; it is
     * never negative.
     */
    private int maxScroll;
    private int selectedIndex;
    /**
     * scrollY captured when a drag starts, so the drag offset is measured from where the list was,
     * not from where the target is.
     */
    private int dragStartScroll;
    private boolean dragging;
    
    public LevelSelectScreen() {
        this.dragStartScroll = 0;
        this.dragging = false;
    }
    
    /**
     * If a row has both level and score, a "Menu" item offers both buttons; if it has only one,
     * that one becomes the middle button. With neither, middleButton keeps whatever it held
     * before.
     */
    private void buildButtons() {
        final MenuItem firstButton = new MenuItem(Strings.levelButtonLabel(), new ShowListAction(this));
        final MenuItem secondButton = new MenuItem(Strings.scoreButtonLabel(), new ConfirmAction4(this));
        if (this.selectedLevel().level != -1 && this.selectedLevel().score != -1) {
            this.middleButton = new MenuItem("Menu", new ShowPairMenuAction(this, firstButton, secondButton));
        }
        else {
            if (this.selectedLevel().level != -1) {
                this.middleButton = firstButton;
            }
            if (this.selectedLevel().score != -1) {
                this.middleButton = secondButton;
            }
        }
        this.rightButton = new MenuItem(Strings.backLabel(), new ResumeAction(this));
    }
    
    /**
     * Each call covers a quarter of the remaining distance. For example, a gap of 100 moves
     * scrollY to 25, then 43, and the steps keep shrinking from there.
     */
    @Override
    public final void updateScroll() {
        if (this.scrollY != this.targetScroll3) {
            this.scrollStep3 = this.targetScroll3 - this.scrollY >> 2;
            this.scrollY += this.scrollStep3;
        }
    }
    
    @Override
    public final void paint(final Painter painter) {
        painter.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        Display.drawBackground(painter);
        Background.draw(painter);
        for (int i = 0; i <= GameCanvas.screenWidth; i += 32) {
            painter.drawTexture(CharacterSelectScreen.backgroundImage, i, GameCanvas.screenHeight - 62, 0);
        }
        Fonts.titleFont.drawString(painter, Strings.levelListTitle(), 10, 3, 0);
        // The list area starts 30 pixels down, below the title line.
        painter.translate(0, 30);
        painter.fillRect(0, 1, GameCanvas.screenWidth, GameCanvas.screenHeight - 25 - Screen.lineHeight);
        // After this shift, row j sits at y = j * 50 in list coordinates, and n tracks that same
        // y.
        painter.translate(0, -this.scrollY);
        int n = 0;
        for (int j = 0; j < this.levels.size(); ++j) {
            if (j == this.selectedIndex) {
                painter.setColor(16765440);
                painter.drawOval(0, n, GameCanvas.screenWidth, 49);
            }
            // only entries inside the visible area are drawn
            if (j * 50 > -painter.getTranslatedY() && j * 50 < -painter.getTranslatedY() + GameCanvas.screenHeight) {
                final PlayerData playerData = (PlayerData)this.levels.elementAt(j);
                final String name = playerData.name;
                Fonts.boldFont.drawString(painter, "Level: " + playerData.flagB + ": " + name, 5, n, 0);
                String s = Strings.valueLabel() + ": ";
                final int level = playerData.level;
                // The value line shows both amounts, only one, or just its label, depending on
                // which fields are not -1.
                if (level != -1 && playerData.score != -1) {
                    s = s + GameUtil.formatMillis(level) + " " + Strings.levelUnit() + " - " + GameUtil.formatMillis(playerData.score) + " " + Strings.scoreUnit();
                }
                else {
                    if (level != -1) {
                        s = s + GameUtil.formatMillis(level) + " " + Strings.levelUnit();
                    }
                    final int score = playerData.score;
                    if (score != -1) {
                        s = s + GameUtil.formatMillis(score) + " " + Strings.scoreUnit();
                    }
                }
                Fonts.smallFont.drawString(painter, s, 5, n + 18, 0);
                Fonts.smallFont.drawString(painter, Strings.amountLabel() + ": " + playerData.flagA + " " + Strings.amountUnit(), 5, n + 34, 0);
            }
            n += 50;
        }
        super.paint(painter);
    }
    
    @Override
    public final void show() {
        super.show();
        this.buildButtons();
        GameCanvas.clearCurrentScreen();
    }
    
    @Override
    public final void update() {
        Background.update();
        this.updateScroll();
    }
    
    @Override
    public final void handleInput() {
        super.handleInput();
        final boolean[] keyPressedState = GameCanvas.keyPressedState;
        // Leaving this block early skips the scroll and button update when neither selection key
        // was pressed.
        selectionMoved: {
            if (keyPressedState[8]) {
                keyPressedState[8] = false;
                ++this.selectedIndex;
                if (this.selectedIndex == this.levels.size()) {
                    this.selectedIndex = 0;
                }
            }
            else {
                if (!keyPressedState[2]) {
                    break selectionMoved;
                }
                keyPressedState[2] = false;
                --this.selectedIndex;
                if (this.selectedIndex < 0) {
                    this.selectedIndex = this.levels.size() - 1;
                }
            }
            // Aims to place the selected row near the middle of the screen. For example, with
            // centerY 160 and lineHeight 15, index 5 gives 250 - 130 = 120 before clamping.
            this.targetScroll3 = this.selectedIndex * 50 - (GameCanvas.centerY - Screen.lineHeight * 2);
            if (this.targetScroll3 < 0) {
                this.targetScroll3 = 0;
            }
            if (this.targetScroll3 > this.maxScroll) {
                this.targetScroll3 = this.maxScroll;
            }
            // At the first or last row the view jumps at once, so wrapping from one end to the
            // other does not animate across the whole list.
            if (this.selectedIndex == this.levels.size() - 1 || this.selectedIndex == 0) {
                this.scrollY = this.targetScroll3;
            }
            this.buildButtons();
        }
        // While the pointer is pressed, the target follows the finger. Moving 40 pixels up from
        // the press point sets the target to dragStartScroll + 40.
        if (GameCanvas.pointerPressed) {
            if (!this.dragging) {
                this.dragStartScroll = this.scrollY;
                this.dragging = true;
            }
            this.targetScroll3 = this.dragStartScroll + (GameCanvas.pointerPressY - GameCanvas.pointerY);
            if (this.targetScroll3 > this.maxScroll) {
                this.targetScroll3 = this.maxScroll;
            }
            if (this.targetScroll3 < 0) {
                this.targetScroll3 = 0;
            }
        }
        // Ends the drag. A movement under 10 pixels, above the bottom bar, counts as a tap on a
        // row.
        if (GameCanvas.pointerDragged) {
            this.dragging = false;
            final int n = GameCanvas.pointerPressY - GameCanvas.pointerY;
            if (GameCanvas.isPointerInRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight - Screen.barHeight) && Math.abs(n) < 10) {
                // Converts the tap's y into a row index through the target scroll. For example, a
                // target of 100, pointerY 140 and lineHeight 15 give 225 / 50 = row 4.
                final int n2 = (this.targetScroll3 + GameCanvas.pointerY - Screen.lineHeight) / 50;
                // Tapping the row that is already selected runs its action; tapping any other row
                // only selects it.
                if (n2 == this.selectedIndex) {
                    if (this.middleButton != null) {
                        this.middleButton.action.run();
                    }
                    else if (this.leftButton != null) {
                        this.leftButton.action.run();
                    }
                }
                this.selectedIndex = n2;
                if (this.selectedIndex < 0) {
                    this.selectedIndex = 0;
                }
                if (this.selectedIndex >= this.levels.size()) {
                    this.selectedIndex = this.levels.size() - 1;
                }
                this.buildButtons();
            }
        }
    }
    
    /**
     * levels must be non-empty, or Vector.elementAt throws for index 0.
     */
    public final PlayerData selectedLevel() {
        return (PlayerData)this.levels.elementAt(this.selectedIndex);
    }
    
    public final void setLevels(final Vector levels) {
        this.levels = levels;
        // For example, 10 rows, screenHeight 320, lineHeight 15 and barHeight 25 give 500 - 280 +
        // 10 = 230. A list shorter than the view gives 0.
        this.maxScroll = levels.size() * 50 - (GameCanvas.screenHeight - (Screen.lineHeight + Screen.barHeight)) + 10;
        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }
    }
}
