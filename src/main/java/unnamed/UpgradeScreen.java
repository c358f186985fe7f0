/*
 * A carousel of ten cards. enter builds one UnitGroup per slot from the player's skill table or
 * alternate table. handleInput moves the static selectedIndex and repositions the neighbouring
 * cards. update slides every card half the remaining distance toward the centre each frame. paint
 * draws the cards, lock icons with prices for locked slots, and attribute bars for an owned,
 * centred card. Ownership, price and stat data live in shared static arrays that must be filled
 * before use. refreshButton rebuilds the middle button for the selection, and equipSelected stores
 * the chosen card and returns to the parent screen.
 */
package unnamed;

public final class UpgradeScreen extends Screen
{

    public static UpgradeScreen instance;
    public static byte[] secondStatValues;
    public static byte[] firstStatValues;
    public static byte[] thirdStatValues;
    private Screen parentScreen;
    private int cardSpacing;
    private int cardCount;
    /**
     * Set by update only when the selected card sits exactly at centerX. paint clears it again for
     * a locked selection, so the bars show only for an owned, centred card.
     */
    private boolean isSelecting;
    private UnitGroup[] cards;
    /**
     * X coordinate of each card. update shifts them all together, and handleInput rewrites the two
     * cards beside a new selection.
     */
    private int[] cardPositions;
    private int centerX;
    private static String[] attributeLabels;
    private static int[][] attributeValues;
    public static int selectedIndex;
    public static int previewCount;
    /**
     * A 0 marks a locked slot, which gets the lock icon and price line, and refreshButton offers
     * share/add options instead of select.
     */
    public static byte[] ownedFlags;
    public static int[] firstPrices;
    /**
     * -1 means no second price: the price line drops that part and refreshButton uses the share
     * button alone.
     */
    public static int[] secondPrices;
    private static Image lockedIcon;

    public UpgradeScreen()
    {
        // Fixed at ten slots; cardCount, the static arrays and the enter loop all assume 10.
        this.cards = new UnitGroup[10];

		// Row 9 has no third value and uses 0, so thirdStatValues needs only nine entries;
		// firstStatValues and secondStatValues must hold ten before this constructor runs.
		attributeValues[0] = new int[] { firstStatValues[0], secondStatValues[0], thirdStatValues[0] };
		attributeValues[1] = new int[] { firstStatValues[1], secondStatValues[1], thirdStatValues[1] };
		attributeValues[2] = new int[] { firstStatValues[2], secondStatValues[2], thirdStatValues[2] };
		attributeValues[3] = new int[] { firstStatValues[3], secondStatValues[3], thirdStatValues[3] };
		attributeValues[4] = new int[] { firstStatValues[4], secondStatValues[4], thirdStatValues[4] };
		attributeValues[5] = new int[] { firstStatValues[5], secondStatValues[5], thirdStatValues[5] };
		attributeValues[6] = new int[] { firstStatValues[6], secondStatValues[6], thirdStatValues[6] };
		attributeValues[7] = new int[] { firstStatValues[7], secondStatValues[7], thirdStatValues[7] };
		attributeValues[8] = new int[] { firstStatValues[8], secondStatValues[8], thirdStatValues[8] };
		attributeValues[9] = new int[] { firstStatValues[9], secondStatValues[9], 0 };

        rightButton = new MenuItem(Strings.rightButtonLabel(), new UpgradeRightAction(this));

        // Example: a 240 px screen gives cardSpacing 70 and n = 120 - (3 + 70 + 21) * 10 / 2 =
        // -350. Cards start at -350, -280 and so on, and update then slides the selected one to
        // the centre.
        this.cardSpacing = GameCanvas.screenWidth / 2 - 50;
        this.cardCount = 10;
        int n = (GameCanvas.screenWidth >> 1) - (3 + this.cardSpacing + 21) * this.cardCount / 2;
        this.cardPositions = new int[this.cardCount];
        for (int i = 0; i < this.cardCount; i++)
        {
            this.cardPositions[i] = (this.cardSpacing ) * i + n;
        }
        this.centerX = GameCanvas.screenWidth >> 1;
    }

    /**
     * Wraps forward, so the last index goes to 0.
     */
    private int nextIndex(int n)
    {
        if (++n > this.cardCount - 1)
        {
            n = 0;
        }
        return n;
    }

    /**
     * Wraps backward, so 0 goes to cardCount - 1.
     */
    private int prevIndex(int n)
    {
        if (--n < 0)
        {
            n = this.cardCount - 1;
        }
        return n;
    }

    @Override
    public final void paint(Painter g)
    {
        Display.drawBackground(g);
        Background.draw(g);

        // n is the vertical centre, and the title, cards, icons, prices and bars are all placed
        // relative to it.
        int n = GameCanvas.screenHeight >> 1;
        Cache.titleFont.drawString(g, CharacterSelectScreen.characterNames[selectedIndex], GameCanvas.screenWidth / 2, n - 62, 2);
        int cardY = n - 11;
        for (int i = 0; i < this.cardCount; i++)
        {
            this.cards[i].draw(g, 0, 0, this.cardPositions[i], cardY);
            if (ownedFlags[i] == 0)
            {
                g.drawTexture(lockedIcon, this.cardPositions[i], n - 6, 17);
                if (selectedIndex == i)
                {
                    final String string = GameUtil.formatMillis(firstPrices[selectedIndex]) + " " + Strings.firstPriceUnit();
                    String string2 = GameUtil.formatMillis(secondPrices[selectedIndex]) + " " + Strings.secondPriceUnit();
                    // With no second price, the text ends with the dash.
                    if (secondPrices[selectedIndex] == -1)
                    {
                        string2 = "";
                    }
                    Cache.infoFont.drawString(g, string + "-" + string2, this.cardPositions[i], n + 19, 2);
                    this.isSelecting = false;
                }
            }
        }
        if (this.isSelecting)
        {
            final int n2 = GameCanvas.screenWidth / 2;
            // Row 0 shows its value as text after the padded label; rows 1 and 2 are drawn as
            // bars.
            Cache.infoFont.drawString(g, UpgradeScreen.attributeLabels[0] + UpgradeScreen.attributeValues[UpgradeScreen.selectedIndex][0], n2 - 60, n + 16, 0);
            Cache.infoFont.drawString(g, UpgradeScreen.attributeLabels[1], n2 - 60, n + 30, 0);
            Cache.infoFont.drawString(g, UpgradeScreen.attributeLabels[2], n2 - 60, n + 44, 0);
            g.setColor(0);
            g.drawOval(n2 + 10, n + 34, 50, 10);
            g.drawOval(n2 + 10, n + 48, 50, 10);
            g.setColor(4868682);
            g.drawOval(n2 + 10 + 2, n + 34 + 2, 50 - 4, 6);
            g.drawOval(n2 + 10 + 2, n + 48 + 2, 50 - 4, 6);
            g.setColor(16741888);
            // The fill scales to the 46 px track: attribute 1 fills it at 35 and attribute 2 at
            // 100. Example: a value of 20 on attribute 1 gives 20 * 46 / 35 = 26 px.
            g.drawOval(n2 + 10 + 2, n + 34 + 2, UpgradeScreen.attributeValues[UpgradeScreen.selectedIndex][1] * 46 / 35, 6);
            g.drawOval(n2 + 10 + 2, n + 48 + 2, UpgradeScreen.attributeValues[UpgradeScreen.selectedIndex][2] * 46 / 100, 6);
        }

        g.setColor(16777215);
        super.paint(g);
    }

    @Override
    public final void enter(final Screen parentScreen)
    {
        this.parentScreen = parentScreen;
        GameCanvas.overlays.removeAllElements();
        GameCanvas.dialogHandler.count = 0;
        final Unit player = Config.player;
        for (int i = 0; i < 10; i = (short)(i + 1))
        {
            // Each card holds five rows of {slot, part, value}. The values come from skillTable
            // unless Config.boardLocked marks the slot, in which case altSkillTable is used.
            this.cards[i] = new UnitGroup(new short[][] { { (short)i, 0, (short)(!Config.boardLocked[i] ? player.skillTable[i][0] : player.altSkillTable[i][0]) }, { (short)i, 1, (short)(!Config.boardLocked[i] ? player.skillTable[i][1] : player.altSkillTable[i][1]) }, { (short)i, 2, (short)(!Config.boardLocked[i] ? player.skillTable[i][2] : player.altSkillTable[i][2]) }, { (short)i, 3, (short)(!Config.boardLocked[i] ? player.skillTable[i][3] : player.altSkillTable[i][3]) }, { (short)i, 4, (short)(!Config.boardLocked[i] ? player.skillTable[i][4] : player.altSkillTable[i][4]) } });
        }
        // The middle button must match the current selectedIndex before the screen shows.
        this.refreshButton();
        super.show();
    }

    @Override
    public final void update()
    {
        Background.update();
        this.isSelecting = false;
        // Subtraction binds before >>, so the step is half the signed gap, floored, made positive,
        // and at least 1. Example: a gap of 70 moves 35, 17, 9, 4, 2, 1, 1, 1. Each step is at
        // most the gap, so the card never overshoots.
        int n = Math.max(Math.abs(this.centerX - this.cardPositions[selectedIndex] >> 1), 1);
        if (this.cardPositions[selectedIndex] < this.centerX)
        {
            for (int i = 0; i < this.cardCount; i++)
            {
                int[] positions = this.cardPositions;
                int n2 = i;
                positions[n2] += n;
            }
        }
        else if (this.cardPositions[selectedIndex] > this.centerX)
        {
            for (int j = 0; j < this.cardCount; j++)
            {
                int[] positions = this.cardPositions;
                int n3 = j;
                positions[n3] -= n;
            }
        }
        else
        {
            // Reached only on a frame where no shift was needed.
            this.isSelecting = true;
        }
    }

    @Override
    public final void handleInput()
    {
        if (GameCanvas.keyPressedState[4])
        {
            // After stepping left, the two cards before the new selection are placed one and two
            // spacings to its left. Cards wrapping from the far end therefore slide in from the
            // correct side.
            selectedIndex = this.prevIndex(selectedIndex);
            this.cardPositions[this.prevIndex(selectedIndex)] = this.cardPositions[selectedIndex] - this.cardSpacing;
            this.cardPositions[this.prevIndex(this.prevIndex(selectedIndex))] = this.cardPositions[selectedIndex] - (this.cardSpacing << 1);
            this.refreshButton();
        }
        if (GameCanvas.keyPressedState[6])
        {
            // Mirror of the left step: the next two cards are placed one and two spacings to the
            // right.
            selectedIndex = this.nextIndex(selectedIndex);
            this.cardPositions[this.nextIndex(selectedIndex)] = this.cardPositions[selectedIndex] + this.cardSpacing;
            this.cardPositions[this.nextIndex(this.nextIndex(selectedIndex))] = this.cardPositions[selectedIndex] + (this.cardSpacing << 1);
            this.refreshButton();
        }
        if (GameCanvas.pointerDragged)
        {
            // A drag left of the centre minus 30 steps back, right of the centre plus 30 steps
            // forward, and the 60 px strip between runs the middle button's action.
            if (GameCanvas.isPointerInRect(0, 0, GameCanvas.screenWidth / 2 - 30, GameCanvas.screenHeight - Screen.barHeight))
            {
                selectedIndex = this.prevIndex(selectedIndex);
                this.cardPositions[this.prevIndex(selectedIndex)] = this.cardPositions[selectedIndex] - this.cardSpacing;
                this.cardPositions[this.prevIndex(this.prevIndex(selectedIndex))] = this.cardPositions[selectedIndex] - (this.cardSpacing << 1);
                this.refreshButton();
            }
            if (GameCanvas.isPointerInRect(GameCanvas.screenWidth / 2 + 30, 0, GameCanvas.screenWidth / 2 - 30, GameCanvas.screenHeight - Screen.barHeight))
            {
                selectedIndex = this.nextIndex(selectedIndex);
                this.cardPositions[this.nextIndex(selectedIndex)] = this.cardPositions[selectedIndex] + this.cardSpacing;
                this.cardPositions[this.nextIndex(this.nextIndex(selectedIndex))] = this.cardPositions[selectedIndex] + (this.cardSpacing << 1);
                this.refreshButton();
            }
            if (GameCanvas.isPointerInRect(GameCanvas.screenWidth / 2 - 30, 0, 60, GameCanvas.screenHeight - Screen.barHeight))
            {
                this.middleButton.action.run();
            }
        }
        super.handleInput();
        Screen.clearInput();
    }

    public final void goBack()
    {
        this.parentScreen.show();
    }

    public final void refreshButton()
    {
        // A locked card with a second price gets an options button offering share and add; without
        // a second price it gets share directly. An owned card gets a select button.
        if (UpgradeScreen.ownedFlags[UpgradeScreen.selectedIndex] == 0)
        {
            final MenuItem shareButton = new MenuItem(Strings.shareLabel(), new ShareAction(this));
            final MenuItem addButton = new MenuItem(Strings.addLabel(), new ShowNameDialogAction(this));
            this.middleButton = (UpgradeScreen.secondPrices[UpgradeScreen.selectedIndex] != -1 ? new MenuItem(Strings.optionsLabel(), new NotifyListenersTask(this, shareButton, addButton)) : shareButton);
        }
        else
        {
            this.middleButton = new MenuItem(Strings.selectLabel(), new SendAction(this));
        }
    }

    public final void equipSelected()
    {
        final Unit player = Config.player;
        // Config.boardLocked is indexed by player.kind here, and it decides which player area
        // receives the selected card.
        if (!Config.boardLocked[player.kind])
        {
            player.leftArea = this.cards[UpgradeScreen.selectedIndex];
        }
        else
        {
            player.rightArea = this.cards[UpgradeScreen.selectedIndex];
        }
        this.parentScreen.show();
    }

    static
    {
        // Labels carry trailing space padding; in paint, label 0 is followed directly by its
        // number.
        UpgradeScreen.attributeLabels = new String[] { Strings.firstAttributeLabel() + "          ", Strings.secondAttributeLabel() + "   ", Strings.thirdAttributeLabel() + "  " };
        UpgradeScreen.attributeValues = new int[10][];
        // The carousel starts on card 2.
        UpgradeScreen.selectedIndex = 2;
        UpgradeScreen.previewCount = 3;
        UpgradeScreen.ownedFlags = new byte[10];
        UpgradeScreen.firstPrices = new int[10];
        UpgradeScreen.secondPrices = new int[10];
        // Takes the reference GameScreen.lockImage holds at class load, so a later reassignment of
        // that field is not seen here.
        UpgradeScreen.lockedIcon = GameScreen.lockImage;
    }
}
