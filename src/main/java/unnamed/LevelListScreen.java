/*
 * Screen with two modes fixed at construction. Mode 0 lists character entries in 50-pixel rows
 * with name, level, guild and cup count. Mode 1 shows one entry's detail with a progress bar and
 * sub-items with countdown timers. setLevels fills the list and its scroll limit, while enter
 * installs the soft-key buttons and, in mode 1, starts the timers and computes the limit.
 * handleInput moves the selection or scroll target, update eases scrollOffset toward the target,
 * and paint translates by that offset; overflowing text slides through ScrollState objects stepped
 * from paint.
 */
package unnamed;

import java.util.Vector;

public final class LevelListScreen extends Screen {
    public static LevelListScreen instance;
    public static LevelListScreen listScreen;
    /** My clan was opened from the main menu, so the clan list's Back goes back to it. */
    public static boolean fromMenu;
    /** The clan detail was opened from the clan list, so its Back returns to the list. */
    public static boolean requestPending;
    public static boolean hasMoved = false;
    public static boolean hasTapped = false;
    /**
     * Index into items for mode 0; clamped or wrapped into range by handleInput.
     */
    public int selectedIndex;
    /**
     * Where input wants the view; clamped to 0..maxScroll by most paths.
     */
    private int scrollTarget;
    /**
     * Offset paint actually applies, eased toward scrollTarget by updateScroll.
     */
    private int scrollOffset;
    /**
     * Leftover sixteenths of a pixel carried between updateScroll calls.
     */
    private int scrollFraction;
    private int scrollDelta;
    /**
     * Largest useful scroll target; set by setLevels for mode 0 and by enter for mode 1, and it
     * can come out negative for short content.
     */
    private int maxScroll;
    /**
     * The entry shown in mode 1; enter and paint read it, so it must be set before the screen is
     * entered in that mode.
     */
    public CharacterData level;
    /**
     * Absolute end second of each sub-item timer, or 0 once that timer has run out.
     */
    private long[] timerEnds;
    private long[] timerLastTicks;
    /**
     * Last formatted remaining time per sub-item, kept after its timer ends.
     */
    private String[] timerTexts;
    public byte category;
    /**
     * CharacterData entries for mode 0, replaced by setLevels.
     */
    Vector items = new Vector();
    /**
     * Slide states for overflowing text: the mode 1 name, the selected row's name and guild, and
     * the mode 1 subtitle.
     */
    private ScrollState levelNameSlide = new ScrollState(0, 1);
    private ScrollState selectedNameSlide = new ScrollState(0, 1);
    private ScrollState guildSlide = new ScrollState(0, 1);
    private ScrollState levelInfoSlide = new ScrollState(0, 1);
    /**
     * Offset captured when a press begins, so a drag moves relative to where the content was.
     */
    private int savedScroll = 0;
    private boolean scrollSaved = false;
    private int mode;

    public LevelListScreen(int mode) {
        this.mode = mode;
    }

    // Moves overflowing text back and forth, reversing at either end.
    private static ScrollState slideText(ScrollState scroll, int overflow) {
        // Offset moves by velocity each call: -1 turns around once the absolute offset exceeds
        // overflow, +1 turns around past 5. With overflow 30 the text swings between about -31 and
        // 6.
        int newOffset = scroll.offset + scroll.velocity;
        scroll.offset = newOffset;

        if (scroll.velocity == -1 && Math.abs(newOffset) > overflow) {
            scroll.velocity = -scroll.velocity;
        }

        if (scroll.velocity == 1 && scroll.offset > 5) {
            scroll.velocity = -scroll.velocity;
        }

        return scroll;
    }

    @Override
    public final void updateScroll() {
        int current = this.scrollOffset;
        int target = this.scrollTarget;
        if (current != target) {
            // Eases the offset toward the target, carrying the remainder in sixteenths.
            int diff = this.scrollDelta = (target - current) << 2;
            // Closes a quarter of the gap per call: from 0 toward 100 the offset goes 25, 43, 58,
            // carrying 12 sixteenths after the second step.
            int total = diff + this.scrollFraction;
            this.scrollOffset = current + (total >> 4);
            this.scrollFraction = total & 15;
        }
    }

    @Override
    public final void paint(Painter g) {
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        Display.drawBackground(g);
        Background.draw(g);


        if (mode == 0) {
            // The title stays fixed; the list below it is shifted down past the title and up by
            // the scroll offset.
            Fonts.titleFont.drawText(g, Strings.getTitle(), GameCanvas.screenWidth / 2, 3, 3);
            g.translate(0, Screen.lineHeight + 5);
            g.translate(0, -this.scrollOffset);

            int y = 0;
            int i = 0;

            while (i < this.items.size()) {
                // The band is given in content coordinates, so adding scrollOffset keeps it over
                // the visible list area.
                g.fillRect(0, this.scrollOffset, GameCanvas.screenWidth,
                        GameCanvas.screenHeight - Screen.lineHeight * 2 - 5 + this.scrollOffset);
                if (i == this.selectedIndex) {
                    g.setColor(16765440);
                    g.drawOval(0, y, GameCanvas.screenWidth, 49);
                }

                CharacterData data = (CharacterData) this.items.elementAt(i);
                if (data.image != null) {
                    g.drawTexture(data.image, 4, y + 1, 0);
                }

                int nameWidth = Fonts.smallFont.textWidth(data.name);
                int guildWidth = Fonts.smallFont.textWidth(Strings.getGuildLabel() + ": " + data.guild);

                int nameOffset;
                int guildOffset;
                // Only the selected row slides; other rows draw at offset 0. Example: on a
                // 240-pixel screen a 250-pixel name overflows by 40.
                if (i == this.selectedIndex) {
                    if (nameWidth > GameCanvas.screenWidth - 30) {
                        slideText(this.selectedNameSlide, nameWidth - (GameCanvas.screenWidth - 30));
                    }
                    nameOffset = this.selectedNameSlide.offset;

                    if (guildWidth > GameCanvas.screenWidth - 20) {
                        slideText(this.guildSlide, guildWidth - (GameCanvas.screenWidth - 20));
                    }
                    guildOffset = this.guildSlide.offset;
                } else {
                    nameOffset = 0;
                    guildOffset = 0;
                }

                int levelY = y + 17;
                String name = data.name;
                String details = "Level: " + (int) data.levelBase + "+" + (int) data.percent + "%";
                String guild = Strings.getGuildLabel() + ": " + data.guild;

                g.fillRect(20, this.scrollOffset, GameCanvas.screenWidth,
                        GameCanvas.screenHeight - Screen.lineHeight * 2 - 5 + this.scrollOffset);
                Fonts.mediumFont.drawText(g, name, nameOffset + 20, y, 0);

                g.fillRect(5, this.scrollOffset, GameCanvas.screenWidth,
                        GameCanvas.screenHeight - Screen.lineHeight * 2 - 5 + this.scrollOffset);
                Fonts.smallFont.drawText(g, details, 7, y + 34, 0);

                g.fillRect(0, this.scrollOffset, GameCanvas.screenWidth,
                        GameCanvas.screenHeight - Screen.lineHeight * 2 - 5 + this.scrollOffset);
                Fonts.smallFont.drawText(g, guild, guildOffset + 7, levelY, 0);

                // The cup icon and count sit at the right edge of the row.
                g.drawTexture(Screen.cupImage, GameCanvas.screenWidth - 25, y + 16, 0);
                Fonts.mediumFont.drawText(g, String.valueOf(data.cup), GameCanvas.screenWidth - 30, levelY, 1);

                // Row height is fixed at 50, matching the index = localY / 50 tap mapping and the
                // selectedIndex * 50 scroll target.
                y += 50;
                i++;
            }
        }

        if (this.mode == 1) {
            // Unlike mode 0 there is no title, so only the scroll offset is applied.
            g.translate(0, -this.scrollOffset);
            int name = Fonts.smallFont.textWidth(this.level.name);
            int subTitle = Fonts.smallFont.textWidth("( " + this.level.subtitle + " )");

            // Sliding starts when text passes screenWidth - 20, but travel is measured against
            // screenWidth - 40, giving 20 more pixels of travel.
            if (name > GameCanvas.screenWidth - 20) {
                slideText(this.levelNameSlide, name - (GameCanvas.screenWidth - 40));
            }

            if (subTitle > GameCanvas.screenWidth - 20) {
                slideText(this.levelInfoSlide, subTitle - (GameCanvas.screenWidth - 40));
            }

            int nameOffset = this.levelNameSlide.offset;
            int subTitleOffset = this.levelInfoSlide.offset;
            // Overflowing text is drawn from x 20 plus its slide offset; shorter text is drawn at
            // the screen centre with anchor 3.
            if (name > GameCanvas.screenWidth - 20) {
                Fonts.mediumFont.drawText(g, this.level.name, nameOffset + 20, 15, 0);
            } else {
                Fonts.mediumFont.drawText(g, this.level.name, GameCanvas.screenWidth / 2 + 5, 15, 3);
            }

            if (subTitle > GameCanvas.screenWidth - 20) {
                Fonts.mediumFont.drawText(g, "( " + this.level.subtitle + " )", subTitleOffset + 20, 35, 0);
            } else {
                Fonts.mediumFont.drawText(g, "( " + this.level.subtitle + " )", GameCanvas.screenWidth / 2, 35, 3);
            }

            if (this.level.image != null) {
                int titleWidth = Fonts.mediumFont.textWidth(this.level.name);
                // The icon follows the sliding name, or sits 10 pixels left of the centred name's
                // start, measured in the medium font.
                if (name > GameCanvas.screenWidth - 20) {
                    g.drawTexture(this.level.image, nameOffset + 5, 17, 0);
                } else {
                    g.drawTexture(this.level.image, GameCanvas.screenWidth / 2 - titleWidth / 2 - 10, 17, 0);
                }
            }

            g.drawTexture(Screen.cupImage, GameCanvas.screenWidth / 2 - 20, 55, 0);
            Fonts.mediumFont.drawText(g, String.valueOf(this.level.cup), GameCanvas.screenWidth / 2 + 2, 56, 0);
            String gold = Strings.getGoldLabel() + ": " + this.level.memberCount + "/" + this.level.maxMembers;
            String login = Strings.getLoginLabel() + ": " + GameUtil.formatMillis(this.level.xu)
                    + " " + Strings.getToWord() + " - " + GameUtil.formatMillis(this.level.gold)
                    + " " + Strings.getUnitWord();
            String levelDetail = "Level: " + (int) this.level.levelBase + "+" + (int) this.level.percent + "%";
            String info = Strings.getInfoLabel() + ": " + this.level.slogan;
            int barCenterX = GameCanvas.screenWidth / 2;
            Fonts.smallFont.drawText(g, gold, barCenterX, 75, 3);
            Fonts.smallFont.drawText(g, login, barCenterX, 90, 3);
            Fonts.smallFont.drawText(g, levelDetail, barCenterX, 105, 3);
            g.setColor(1521982);
            g.drawOval(GameCanvas.screenWidth / 2 - 54, 120, 110, 17);
            g.setColor(2378093);
            g.drawOval(GameCanvas.screenWidth / 2 - 53, 121, 108, 15);
            // Scales percent to the 108-pixel inner bar: 50 percent fills 54 pixels.
            int filledWidth = this.level.percent * 108 / 100;
            g.setColor(16767817);
            g.drawOval(GameCanvas.screenWidth / 2 - 53, 121, filledWidth, 15);
            Fonts.mediumFont.drawText(g, this.level.exp + "/" + this.level.nextExp, GameCanvas.screenWidth / 2 + 1, 120, 2);
            Fonts.smallFont.drawText(g, info, barCenterX, 140, 3);
            String[] entries = this.level.subItems;
            // With no sub-items, a wrapped message is drawn instead, one line every 15 pixels from
            // y 185.
            if (entries.length == 0) {
                String emptyMessage = Strings.getEmptyMessage();
                String[] wrapped = Fonts.smallFont.wrapText(emptyMessage, GameCanvas.screenWidth - 50);

                for (int line = 0; line < wrapped.length; line++) {
                    Fonts.mediumFont.drawText(g, wrapped[line], GameCanvas.screenWidth / 2, line * 15 + 185, 3);
                }
            } else {
                // Starts at zero, so the subtraction below yields end second minus current second.
                int[] timerSeconds = new int[entries.length];

                for (int index = 0; index < this.level.subItems.length; index++) {
                    // Example: end 1000 and now 940 give elapsed -60 and 60 seconds left. Once the
                    // current second passes the end, the end is cleared and later frames keep the
                    // last text. The loop runs over subItems but indexes arrays sized by
                    // durations, so durations must be at least as long.
                    if (this.timerEnds[index] != 0L) {
                        this.timerLastTicks[index] = System.currentTimeMillis() / 1000L;
                        long elapsed = this.timerLastTicks[index] - this.timerEnds[index];
                        if (this.timerLastTicks[index] > this.timerEnds[index]) {
                            this.timerEnds[index] = 0L;
                        }

                        timerSeconds[index] = (int) (timerSeconds[index] - elapsed);
                        this.timerTexts[index] = GameUtil.formatDuration((int) timerSeconds[index], true);
                    }

                    // Sub-item rows are 30 pixels apart from y 165, the same figures enter uses
                    // for maxScroll.
                    int y = index * 30;
                    Fonts.mediumFont.drawText(g, entries[index], barCenterX, y + 165, 3);
                    Fonts.smallFont.drawText(g, Strings.getTimerLabel() + ": " + this.timerTexts[index],
                            GameCanvas.screenWidth / 2, y + 180, 3);
                }
            }
        }

        // Removes every translation made above, so the base screen draws its own parts unscrolled.
        g.translate(-g.getTranslatedX(), -g.getTranslatedY());
        super.paint(g);
    }

    @Override
    public final void enter(Screen previousScreen) {
        super.enter(previousScreen);

        if (this.mode == 0) {
            // Mode 0 gets Continue, Back and Menu buttons; mode 1 below gets Menu and Back.
            this.middleButton = new MenuItem(Strings.getContinueLabel(), new ContinueAction2(this));
            this.rightButton = new MenuItem(Strings.getBackLabel(), new FromMenuAction(this));
            this.leftButton = new MenuItem("Menu", new MenuOpenAction(this));
        }

        if (this.mode == 1) {
            PacketSender.getInstance().sendDisplayShort(this.level.level);
            this.leftButton = new MenuItem("Menu", new Controller(this));
            this.rightButton = new MenuItem(Strings.getBackLabel(), new ResumeAction2(this));
        }

        if (this.mode == 1) {
            // Each timer ends at the current second plus its duration.
            this.timerLastTicks = new long[this.level.durations.length];
            this.timerEnds = new long[this.level.durations.length];
            this.timerTexts = new String[this.level.durations.length];

            for (int index = 0; index < this.level.durations.length; index++) {
                this.timerLastTicks[index] = System.currentTimeMillis();
                this.timerEnds[index] = System.currentTimeMillis() / 1000L + this.level.durations[index];
            }

            // Example: 5 sub-items give 150 + 165 = 315; with a 320-pixel screen and a 20-pixel
            // bar the view is 275, so maxScroll is 40.
            this.maxScroll = this.level.subItems.length * 30
                    + 165
                    - (GameCanvas.screenHeight - Screen.barHeight - 25);
            if (this.maxScroll < 0) {
                this.maxScroll = 0;
            }
        } else {
            // Mode 0 resets the selection and target but leaves scrollOffset, which updateScroll
            // then eases back to 0.
            this.selectedIndex = 0;
            this.scrollTarget = 0;
        }
    }

    @Override
    public final void update() {
        Background.update();
        this.updateScroll();
    }

    @Override
    public final void handleInput() {
        super.handleInput();

        if (this.mode == 1) {
            // Mode 1 reads held keys, so the target moves 20 pixels on every call while the key is
            // down.
            if (GameCanvas.keyDownState[8]) {
                StringBuffer buffer = new StringBuffer("[dh] cmyLim= ");
                buffer.append(this.maxScroll);
                this.scrollTarget += 20;
                if (this.scrollTarget > this.maxScroll) {
                    this.scrollTarget = this.maxScroll;
                }
            }

            if (GameCanvas.keyDownState[2]) {
                this.scrollTarget -= 20;
                if (this.scrollTarget < 0) {
                    this.scrollTarget = 0;
                }
            }

            if (GameCanvas.pointerPressed) {
                if (!this.scrollSaved) {
                    this.savedScroll = this.scrollOffset;
                    this.scrollSaved = true;
                }

                // Dragging up from the press point raises the target; the result is clamped to
                // 0..maxScroll.
                this.scrollTarget = this.savedScroll + (GameCanvas.pointerPressY - GameCanvas.pointerY);
                if (this.scrollTarget < 0) {
                    this.scrollTarget = 0;
                }

                if (this.scrollTarget > this.maxScroll) {
                    this.scrollTarget = this.maxScroll;
                }
            } else {
                // Releasing clears the capture, so the next press anchors to the offset at that
                // moment.
                this.scrollSaved = false;
            }
        }

        if (this.mode == 0 && this.items.size() > 0) {
            boolean scrolled = false;


            if (GameCanvas.keyPressedState[8]) {
                // The key flag is cleared so one press moves the selection only once.
                GameCanvas.keyPressedState[8] = false;
                this.selectedIndex++;
                scrolled = true;
                if (this.selectedIndex == this.items.size()) {
                    this.selectedIndex = 0;
                }

                // The new selection's text starts sliding from the left edge.
                this.selectedNameSlide.offset = 0;
                this.guildSlide.offset = 0;
            } else if (GameCanvas.keyPressedState[2]) {
                GameCanvas.keyPressedState[2] = false;
                this.selectedIndex--;
                scrolled = true;
                if (this.selectedIndex < 0) {
                    this.selectedIndex = this.items.size() - 1;
                }

                this.selectedNameSlide.offset = 0;
                this.guildSlide.offset = 0;
            }
            if (scrolled) {
                // Centres the row: index 6 with centerY 160 and lineHeight 20 gives 300 - 120 =
                // 180. The lower clamp runs last, so a negative maxScroll from a short list yields
                // 0.
                this.scrollTarget = this.selectedIndex * 50 - (GameCanvas.centerY - Screen.lineHeight * 2);
                if (this.scrollTarget > this.maxScroll) {
                    this.scrollTarget = this.maxScroll;
                }

                if (this.scrollTarget < 0) {
                    this.scrollTarget = 0;
                }

                // Wrapping to the first or last row jumps straight to the target instead of
                // easing.
                if (this.selectedIndex == this.items.size() - 1 || this.selectedIndex == 0) {
                    this.scrollOffset = this.scrollTarget;
                }
            }

            if (GameCanvas.pointerPressed) {
                if (!this.scrollSaved) {
                    this.savedScroll = this.scrollOffset;
                    this.scrollSaved = true;
                }

                this.scrollTarget = this.savedScroll + (GameCanvas.pointerPressY - GameCanvas.pointerY);
                if (this.scrollTarget > this.maxScroll) {
                    this.scrollTarget = this.maxScroll;
                }

                if (this.scrollTarget < 0) {
                    this.scrollTarget = 0;
                }
            }

            // On release the press anchor is dropped; a move under 10 pixels inside the list band
            // counts as a tap.
            if (GameCanvas.pointerDragged) {
                this.scrollSaved = false;
                int drag = GameCanvas.pointerPressY - GameCanvas.pointerY;
                int listTop = Screen.lineHeight;
                int listHeight = GameCanvas.screenHeight - listTop * 2;
                if (GameCanvas.isPointerInRect(0, listTop, GameCanvas.screenWidth, listHeight) && Math.abs(drag) < 10) {
                    // Content y over 50 gives the row: target 100, pointer y 70 and list top 20
                    // give 150, so row 3.
                    int localY = this.scrollTarget + GameCanvas.pointerY - listTop;
                    int index = localY / 50;
                    // Tapping the already selected row activates it.
                    if (index == this.selectedIndex) {
                        // The middle button is preferred, with the left button as a fallback.
                        if (this.middleButton != null) {
                            this.middleButton.action.run();
                        } else if (this.leftButton != null) {
                            this.leftButton.action.run();
                        }
                    }

                    this.selectedIndex = index;
                    // Taps below the last row select the last entry.
                    if (this.selectedIndex < 0) {
                        this.selectedIndex = 0;
                    }

                    if (this.selectedIndex >= this.items.size()) {
                        this.selectedIndex = this.items.size() - 1;
                    }
                }
            }
        }
    }

    public final void setLevels(byte category, Vector items) {
        this.items = items;
        this.category = category;

        byte count;
        for (count = 0; count < this.items.size(); ++count) {
            // Sends one request per entry, carrying that entry's level field.
            PacketSender.getInstance().sendDisplayShort(((CharacterData) this.items.elementAt(count)).level);
        }

        // Example: 10 items on a 320-pixel screen with a 20-pixel line and bar give 500 - 268 =
        // 232; short lists go negative, which handleInput's final 0 clamp absorbs.
        this.maxScroll = this.items.size() * 50 - (GameCanvas.screenHeight - (Screen.lineHeight + Screen.barHeight) -
                12);

    }
}
