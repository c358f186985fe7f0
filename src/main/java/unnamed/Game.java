/*
 * Shows a scrolling list of Unit rows whose header, row height and soft buttons depend on mode,
 * and pages through results fetched with PacketSender. open or openList must run first to fill
 * items, set the buttons and compute maxScroll; paint then draws the header and calls drawItems,
 * while update eases scrollPos toward scrollGoal every frame. handleInput moves the selection with
 * keys 8 and 2, requests the previous or next page with keys 4 and 6 or a horizontal swipe, drags
 * the list and handles taps on rows. Paging sets moved, so the next enter call puts the list back
 * at its top before it sends a packet for each row.
 */
package unnamed;

import java.util.Vector;

public final class Game extends Screen {
    /**
     * Row under the highlight; key moves wrap around at both ends and a tap clamps it to the list.
     */
    public int selectedIndex;
    /**
     * Chooses the header and row layout: values of 0 or below index MainMenu.subMenuLabels[7]
     * after negation, positive values index labels, 2 shows the empty-list text and status tiles,
     * 3 is set by openList, and 5 is the level list with taller rows; modes 2 and 3 never request
     * other pages.
     */
    public int mode = 0;
    /**
     * Elements are cast to Unit in drawItems and enter, so it must hold only Unit objects and be
     * set before enter or paint run.
     */
    public Vector items;
    MenuItem firstButton = new MenuItem(Strings.addFriendLabel(), new ConnectAction2(this));
    MenuItem secondButton = new MenuItem(Strings.removeFriendLabel(), new SelectItemAction(this));
    MenuItem thirdButton = new MenuItem(Strings.thirdButtonLabel(), new ApplyItemAction(this));
    MenuItem fourthButton = new MenuItem(Strings.fourthButtonLabel(), new RedrawAction2(this));
    private MenuItem fifthButton = new MenuItem(Strings.inviteLabel(), new AcceptInviteAction(this));
    MenuItem sixthButton = new MenuItem(Strings.messageLabel(), new OpenSelectedAction(this));
    private String[] labels = Strings.modeTitles();
    /**
     * Pixel height of one row, shared by drawing, tap hit-testing and scroll targets; open sets it
     * to 70 for mode 5 and 40 otherwise.
     */
    private int rowHeight = 40;
    /**
     * Pointer x and scroll offset captured on the first pressed frame of a drag; dragging stays
     * true from then until pointerDragged is seen.
     */
    private int dragStartX;
    private int dragStartScroll = 0;
    private boolean dragging = false;
    /**
     * Drawn at the right of the header, and only for modes 0 and below.
     */
    public String headerText;
    /**
     * Current page number; confirmNext and confirmPrevious request cursor + 1 and cursor - 1 but
     * do not change it themselves.
     */
    public int cursor;
    /**
     * Set by the paging calls and read by enter to decide whether scroll and selection go back to
     * the top.
     */
    boolean moved;
    public static Game instance;

    /**
     * Clears GameCanvas.activeScreen before showing the parent.
     */
    public static void goBack(Game screen) {
        GameCanvas.activeScreen = null;
        screen.parent.show();
    }

    /**
     * Loads a new list of the given type without resetting the scroll position. Buttons are built
     * only when this screen is not already active, so reopening a visible screen keeps its current
     * buttons.
     */
    public void open(int type, Vector data) {
        this.mode = type;
        this.items = data;
        this.selectedIndex = 0;
        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }

        if (!this.isActive()) {
            // The middle key gets fifthButton (AcceptInviteAction) when CharacterSelectScreen is
            // active and sixthButton (OpenSelectedAction) otherwise.
            if (GameCanvas.activeScreen instanceof CharacterSelectScreen) {
                this.middleButton = this.fifthButton;
            } else {
                this.middleButton = this.sixthButton;
            }

            // Type 2 replaces the third button with a "Menu" item that runs SourceListAction.
            if (type != 2) {
                this.leftButton = this.thirdButton;
            } else {
                this.leftButton = new MenuItem("Menu", new SourceListAction(this));
            }

            this.rightButton = new MenuItem(Strings.rightButtonLabel(), new RefreshAction9(this));

        }

        // Gives 70 pixels per row in mode 5 and 40 in every other mode.
        this.rowHeight = type == 5 ? 30 : 0;
        this.rowHeight += 40;
        // Scroll range is the total row height minus the visible list height plus 10 pixels; 10
        // rows of 40 on a 320-pixel screen with lineHeight 20 and barHeight 30 give 400 - 250 + 10
        // = 160, and lists shorter than the view clamp to 0.
        this.maxScroll = this.items.size() * this.rowHeight - (GameCanvas.screenHeight - (2 * lineHeight + barHeight)) + 10;
        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }

    }

    private int scrollGoal;
    private int scrollPos;
    private int scrollSpeed;
    private int maxScroll;

    @Override
    public final void updateScroll() {
        if (this.scrollPos != this.scrollGoal) {
            this.scrollSpeed = this.scrollGoal - this.scrollPos >> 2;
            this.scrollPos += this.scrollSpeed;
        }
    }

    /**
     * Opens mode 3 with selection and scroll at the top. maxScroll here counts 57 pixels per item
     * against a visible height of screenHeight - 3 * lineHeight - 7, and rowHeight keeps its
     * earlier value; the buttons are always replaced, with CloseTask on the right key.
     */
    public final void openList(Vector data) {
        this.mode = 3;
        this.items = data;
        this.maxScroll = this.items.size() * 57 - (GameCanvas.screenHeight - lineHeight * 3 - 7);
        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }

        this.selectedIndex = 0;
        this.scrollPos = 0;
        this.scrollGoal = 0;
        this.middleButton = this.fifthButton;
        this.leftButton = this.thirdButton;
        this.rightButton = new MenuItem(Strings.rightButtonLabel(), new CloseTask(this));

    }

    @Override
    public final void paint(Painter painter) {
        painter.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        Display.drawBackground(painter);
        Background.draw(painter);

        int x;
        // Tiles the strip image every 32 pixels, 62 pixels above the bottom edge; x runs up to
        // screenWidth inclusive so the last tile reaches the edge.
        for (x = 0; x <= GameCanvas.screenWidth; x += 32) {
            painter.drawTexture(CharacterSelectScreen.backgroundImage, x, GameCanvas.screenHeight - 62, 0);
        }

        painter.setColor(1407674);
        painter.drawOval(0, 25, GameCanvas.screenWidth, lineHeight);
        if (this.mode != 5) {
            if (this.mode > 0) {
                Fonts.headerFont.drawString(painter, this.labels[this.mode], GameCanvas.screenWidth / 2, 3, 17);
                Fonts.textFont.drawString(painter, Strings.listHeaderLabel(), 10, 28, 0);
            } else {
                // Modes of 0 or below are negated to pick a column of the eighth row of
                // MainMenu.subMenuLabels, so mode 0 uses column 0 and mode -3 uses column 3.
                Fonts.headerFont.drawString(painter, MainMenu.subMenuLabels[7][-this.mode], GameCanvas.screenWidth / 2, 3, 17);
                // The cup image appears left of centre only when the title equals this one string.
                if (MainMenu.subMenuLabels[7][-this.mode].equals("DANH D\u1ef0")) {
                    painter.drawTexture(cupImage, GameCanvas.screenWidth / 2 - 60, 4, 0);
                }

                Fonts.textFont.drawString(painter, Strings.listHeaderLabel(), 10, 28, 0);
                Fonts.textFont.drawString(painter, this.headerText, GameCanvas.screenWidth - 10, 28, 1);
            }
        } else {
            String levelName = LevelListScreen.instance.level.name;
            Fonts.headerFont.drawString(painter, Strings.levelListTitle(), 10, 3, 0);
            // A level name wider than the screen minus 20 pixels keeps only the first line from
            // splitToWidth, followed by "...".
            if (Fonts.textFont.getWidth(levelName) > GameCanvas.screenWidth - 20) {
                levelName = Fonts.textFont.splitToWidth(levelName, GameCanvas.screenWidth - 20)[0] + "...";
            }

            Fonts.textFont.drawString(painter, levelName, 10, 28, 0);
        }

        // The empty-list hint appears only in mode 2; an empty list in any other mode is left
        // blank.
        if (this.items.isEmpty() && this.mode == 2) {
            Fonts.labelFont.drawString(painter, Strings.emptyListTitle(), GameCanvas.centerX, 50, 2);
            Fonts.labelFont.drawString(painter, Strings.emptyListHint(), GameCanvas.centerX, 75, 2);
            Fonts.labelFont.drawString(painter, Strings.emptyListDetail(), GameCanvas.centerX, 90, 2);

        }

        this.drawItems(painter);
        super.paint(painter);
    }

    /**
     * Moves the origin below the header, fills the list background, then shifts up by scrollPos so
     * each row can be drawn at y = index * rowHeight.
     */
    private void drawItems(Painter g) {
        int y = 0;
        g.translate(0, lineHeight + 25);
        g.fillRect(0, 1, GameCanvas.screenWidth, GameCanvas.screenHeight - 46 - lineHeight);
        g.translate(0, -this.scrollPos);

        int index;
        for (index = 0; index < this.items.size(); ++index) {
            // The highlight is drawn for the selected row even when that row lies outside the
            // visible range.
            if (index == this.selectedIndex) {
                g.setColor(0xffd200);
                g.drawOval(0, y, GameCanvas.screenWidth, this.rowHeight);
            }

            // Only rows inside the visible area are drawn
            if ((index + 1) * this.rowHeight > -g.getTranslatedY() && this.rowHeight * index < -g.getTranslatedY() + GameCanvas.screenHeight) {
                Unit menuItem = (Unit) this.items.elementAt(index);
                String label = menuItem.name;
                // Modes 2 and 5 push the caption 9 pixels right to leave room for the status tile
                // drawn at x 33.
                byte stringX = (byte) (this.mode != 2 && this.mode != 5 ? 0 : 9);
                // The caption is "index.captionName", with frame and stepIndex appended when frame
                // is nonzero: frame 12 with stepIndex 5 gives " (12+5%)", and stepIndex -2 gives "
                // (12-2%)" because the minus sign comes from the number itself.
                String name = menuItem.index + "." + Unit.captionNames[menuItem.slot];
                if (menuItem.frame != 0) {
                    name = name + " (" + menuItem.frame + (menuItem.stepIndex < 0 ? "" : "+") + menuItem.stepIndex + "%)";
                }

                Fonts.labelFont.drawString(g, name, 30 + stringX, y + 3, 0);
                if (menuItem.title != null && !menuItem.title.equals("")) {
                    Fonts.labelFont.drawString(g, menuItem.title, GameCanvas.screenWidth - 5, y + 19, 1);
                }

                // With an image, the label moves from x 30 to x 45 to make room for it.
                if (menuItem.image != null) {
                    g.drawTexture(menuItem.image, 30, y + 20, 0);
                    Fonts.labelFont.drawString(g, label, 45, y + 19, 0);
                } else {
                    Fonts.labelFont.drawString(g, label, 30, y + 19, 0);
                }

                Soldier.drawGunSprite(g, menuItem.kind, 0, 12, y + (this.mode == 5 ? 5 : 10) + 25, 2, menuItem.leftArea);
                CharacterSelectScreen.drawIcon(g, menuItem.slot, 22, y + (this.mode == 5 ? 5 : 10), 3);
                if (this.mode == 2 || this.mode == 5) {
                    // Tile 0 marks enabled rows and tile 1 marks disabled ones.
                    g.drawTexture(CharacterSelectScreen.tileImages[menuItem.enabled ? 0 : 1], 33, y + 12, 3);
                }

                // Only mode 5 rows are tall enough for two extra text lines and the cup with the
                // health value.
                if (this.mode == 5) {
                    Fonts.labelFont.drawString(g, menuItem.text, 5, y + 35, 0);
                    Fonts.labelFont.drawString(g, menuItem.label, 5, y + 51, 0);
                    g.drawTexture(cupImage, GameCanvas.screenWidth - 5, y + 20, 24);
                    Fonts.labelFont.drawString(g, String.valueOf(menuItem.health), GameCanvas.screenWidth - 10, y + 40, 1);
                }
            }

            // y grows for every row, drawn or not, so each row's position stays tied to its index.
            y += this.rowHeight;
        }

    }

    @Override
    public final void update() {
        Background.update();
        this.updateScroll();
    }

    @Override
    public final void enter(Screen previous) {
        if (this.moved) {
            this.scrollGoal = this.scrollPos = 0;
            this.selectedIndex = 0;
        }

        super.enter(previous);

        for (int index = 0; index < this.items.size(); ++index) {
            Unit item = (Unit) this.items.elementAt(index);
            PacketSender.getInstance().sendDisplayShort(item.power);
        }

    }

    @Override
    public final void handleInput() {
        // Each handled key flag is cleared so one press acts once; the key branches exclude each
        // other, while the pointer handling below runs on every call.
        super.handleInput();
        boolean[] keys = GameCanvas.keyPressedState;
        int selectedItem;
        if (keys[8]) {
            keys[8] = false;
            // Stepping past the last row wraps to row 0.
            selectedItem = ++this.selectedIndex;
            if (selectedItem == this.items.size()) {
                this.selectedIndex = 0;
            }

            // Aims the selected row near the middle of the view: index 6 with rowHeight 40,
            // centerY 160 and lineHeight 20 gives 240 - 100 = 140, which is then clamped to
            // 0..maxScroll.
            this.scrollGoal = this.selectedIndex * this.rowHeight - (GameCanvas.centerY - lineHeight * 3);
            if (this.scrollGoal < 0) {
                this.scrollGoal = 0;
            }

            if (this.scrollGoal > this.maxScroll) {
                this.scrollGoal = this.maxScroll;
            }

            // At the first or last row the scroll jumps instead of easing, so a wrap around the
            // list lands at once.
            if (this.selectedIndex == this.items.size() - 1 || this.selectedIndex == 0) {
                this.scrollPos = this.scrollGoal;
            }
        } else if (keys[2]) {
            keys[2] = false;
            selectedItem = --this.selectedIndex;
            // Stepping before row 0 wraps to the last row.
            if (selectedItem < 0) {
                this.selectedIndex = this.items.size() - 1;
            }

            this.scrollGoal = this.selectedIndex * this.rowHeight - (GameCanvas.centerY - lineHeight * 3);
            if (this.scrollGoal < 0) {
                this.scrollGoal = 0;
            }

            if (this.scrollGoal > this.maxScroll) {
                this.scrollGoal = this.maxScroll;
            }

            if (this.selectedIndex == this.items.size() - 1 || this.selectedIndex == 0) {
                this.scrollPos = this.scrollGoal;
            }
        } else if (keys[4]) {
            keys[4] = false;
            this.confirmPrevious();
        } else if (keys[6]) {
            keys[6] = false;
            this.confirmNext();
        }

        if (GameCanvas.pointerPressed) {
            // The first pressed frame records where the drag started; later frames measure from
            // that point.
            if (!this.dragging) {
                this.dragStartScroll = this.scrollPos;
                this.dragging = true;
                this.dragStartX = GameCanvas.pointerX;
            }

            // Dragging up raises the scroll offset by the same number of pixels, clamped to
            // 0..maxScroll.
            this.scrollGoal = this.dragStartScroll + (GameCanvas.pointerPressY - GameCanvas.pointerY);
            if (this.scrollGoal > this.maxScroll) {
                this.scrollGoal = this.maxScroll;
            }

            if (this.scrollGoal < 0) {
                this.scrollGoal = 0;
            }
        }

        int yOffset;
        if (GameCanvas.pointerDragged) {
            this.dragging = false;
            // A long horizontal swipe switches the page
            if (Math.abs(GameCanvas.pointerX - this.dragStartX) > 50) {
                if (GameCanvas.pointerX > this.dragStartX) {
                    this.confirmNext();
                } else {
                    this.confirmPrevious();
                }

            } else {
                yOffset = GameCanvas.pointerPressY - GameCanvas.pointerY;
                if (GameCanvas.isPointerInRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight - barHeight) && Math.abs(yOffset) < 10) {
                    // Turns the tap y into a row using scrollGoal: scrollGoal 80, pointerY 130,
                    // lineHeight 20 and rowHeight 40 give (80 + 130 - 40) / 40 = 4.
                    int itemIndex = (this.scrollGoal + GameCanvas.pointerY - 2 * lineHeight) / this.rowHeight;
                    // Tapping the row that is already selected runs the middle action, or the left
                    // one when there is no middle button; a tap on any other row only selects it.
                    if (itemIndex == this.selectedIndex) {
                        if (this.middleButton != null) {
                            this.middleButton.action.run();
                        } else if (this.leftButton != null) {
                            this.leftButton.action.run();
                        }
                    }

                    // The raw row number is compared before it is clamped to 0..size - 1 below.
                    this.selectedIndex = itemIndex;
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

    /**
     * Requests the page after cursor, while modes 2 and 3 only set moved. Modes 0 and below send
     * the negated mode as a byte and show no wait message; mode 5 sends the page as a byte
     * together with the current level's number.
     */
    public final void confirmNext() {
        this.moved = true;
        if (this.mode != 2 && this.mode != 3) {
            if (this.mode <= 0) {
                PacketSender.getInstance().sendByteIntPage((byte) -this.mode, this.cursor + 1);
            } else if (this.mode == 5) {
                PacketSender.getInstance().sendByteShort((byte) (this.cursor + 1), LevelListScreen.instance.level.level);
                GameCanvas.showCancelMessage(Strings.waitMessage());
            } else {
                PacketSender.getInstance().requestListPage(this.cursor + 1);
                GameCanvas.showCancelMessage(Strings.waitMessage());
            }
        }

    }

    /**
     * Asks the server for the friend list again; the answer reopens this screen in mode 2.
     */
    public final void redraw() {
        PacketSender.getInstance().sendSignalL();
        GameCanvas.showCancelMessage(Strings.waitMessage());
    }

    /**
     * Same as confirmNext but for cursor - 1, and also skipped when cursor is negative.
     */
    private void confirmPrevious() {
        this.moved = true;
        if (this.mode != 2 && this.mode != 3 && this.cursor >= 0) {
            if (this.mode <= 0) {
                PacketSender.getInstance().sendByteIntPage((byte) -this.mode, this.cursor - 1);
            } else if (this.mode == 5) {
                PacketSender.getInstance().sendByteShort((byte) (this.cursor - 1), LevelListScreen.instance.level.level);
                GameCanvas.showCancelMessage(Strings.waitMessage());
            } else {
                PacketSender.getInstance().requestListPage(this.cursor - 1);
                GameCanvas.showCancelMessage(Strings.waitMessage());
            }
        }

    }
}
