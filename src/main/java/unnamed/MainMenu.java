/*
 * Runs the main menu as a panel holding a list of up to three levels: the main entries, a submenu
 * for the chosen entry, and a third list of modes or personal entries. A confirmed choice does not
 * act at once. startClosing sets a flag, update shrinks the panel frame by frame, and only when
 * the panel has collapsed does it run the chosen action or step back one level. Actions send a
 * request through PacketSender, open another screen, or open a deeper list, after which the panel
 * grows again. The row count is the length of the static itemX array, which drives layout,
 * navigation and drawing, so initLabels must have filled the labels before the constructor calls
 * openMenu.
 */
package unnamed;

public final class MainMenu extends Screen
{
  public static String infoText;
  public static String statusText;
  /**
   * 0 is the main list, 1 a submenu and 2 the third-level list.
   */
  private static int menuLevel;
  /**
   * Main-menu row whose submenu is open; openMenu only sets it at level 1, so at level 2 it still
   * names the parent submenu.
   */
  private static int subMenuIndex;
  public static boolean profilePending;
  public static String[] mainMenuLabels;
  /**
   * One entry per row, each holding that row's centre x; its length is the row count every method
   * here uses.
   */
  private static int[] itemX;
  public static boolean startRequested;
  private int listTop;
  private int panelHeight;
  private int listHeight;
  private int panelMaxHeight;
  private int visibleRows;
  private boolean confirmed;
  public boolean hidden;
  /**
   * Largest scroll a drag may reach; when negative, a drag clamps to 0 instead.
   */
  private int maxScroll;
  private int panelY;
  private int scrollStep;
  /**
   * Low four bits left over from each easing step, carried into the next frame so small moves are
   * not lost.
   */
  private int scrollRemainder;
  private int scroll;
  private int dragStartScroll;
  private int targetScroll;
  private int selected;
  /**
   * Offset and velocity shared by every main-menu label too wide for the highlight bar.
   */
  private ScrollState marquee = new ScrollState(0, 1);
  private boolean closing;
  private boolean opening;
  private int highlightWidth;
  private boolean dragging;
  private MenuItem backItem;
  private MenuItem optionsItem;
  private int rowHeight;
  
  public ResourceRegistry menuScreen;
  public static MainMenu instance;
  /**
   * Positions of entries in mainMenuLabels, set by initLabels; downloadIndex is only assigned in
   * mode 1.
   */
  private static byte shopIndex;
  private static byte requestIndex;
  private static byte powerIndex;
  private static byte personalIndex;
  private static byte optionsIndex;
  public static byte downloadIndex;
  /**
   * Slot 0 and the slots at shopIndex and personalIndex hold submenus; slot 6 holds the mode list
   * opened from the play submenu.
   */
  public static String[][] subMenuLabels = new String[8][];
  public static String eventTitle = "S\u1ef0 KI\u1ec6N";
  /** Name, host and port of the server the login answer (message 3) named. */
  public static String serverName, serverHost, serverPort;
  
  public MainMenu()
  {
    this.selected = 0;
    menuLevel = 0;
    subMenuIndex = 0;
    // Needs mainMenuLabels already set, since level 0 sizes itemX from it.
    openMenu(0, 0);
    // The left and middle buttons share this one task object.
    FlushTask2 flush = new FlushTask2(this);
    this.backItem = new MenuItem(Strings.backLabel(), new CloseAction3(this));
    this.optionsItem = new MenuItem(Strings.menuLabel(), new ShowOptionsAction(this));
    this.leftButton = new MenuItem(Strings.selectLabel(), flush);
    this.middleButton = new MenuItem("", flush);
    this.rightButton = this.optionsItem;
    Unit player = Config.player;
    player.buildLeftSkills();
    // For a locked board the right skill area is built too; paint reads the same flag to choose
    // which area to draw.
    if (Config.boardLocked[player.kind]) {
      player.buildRightSkills();
    }
    this.isDirty = true;
    // Touch-sized rows are used on small screens; every row position and scroll value is a
    // multiple of this.
    if (GameCanvas.isSmallScreen) {
      this.rowHeight = 32;
    } else {
      this.rowHeight = 20;
    }
    this.menuScreen = new ResourceRegistry();
  }
  
  // Centers the given row in the visible list, clamped to the scrollable range.
  private void scrollTo(int index, int count)
  {
    // Example: index 5, rowHeight 20, listHeight 100 gives 100 - 50 = 50; with 7 rows and 5
    // visible the upper clamp is 140 - 100 = 40, so the result is 40.
    this.targetScroll = (index * this.rowHeight - this.listHeight / 2);
    if ((GameCanvas.isSmallScreen) && (index != 0)) {
      this.targetScroll += 10;
    }
    if (this.targetScroll > count * this.rowHeight - this.visibleRows * this.rowHeight) {
      this.targetScroll = (count * this.rowHeight - this.visibleRows * this.rowHeight);
    }
    if (this.targetScroll < 0) {
      this.targetScroll = 0;
    }
  }
  
  /**
   * Derives list and panel geometry from the screen; must run before resetLayout, which reads
   * listTop.
   */
  private void layout()
  {
    this.listTop = (GameCanvas.isSmallScreen ? 80 : (GameCanvas.screenHeight >> 1) - 10);
    this.panelY = this.listTop - 25;
    // Example: centerY 160 with 20-pixel rows gives 7 rows; the small-screen path instead fits the
    // rows between listTop and the bottom bar.
    this.visibleRows = ((GameCanvas.centerY - 20) / this.rowHeight);
    if (GameCanvas.isSmallScreen) {
      this.visibleRows = ((GameCanvas.screenHeight - this.listTop - Screen.barHeight - 10) / this.rowHeight);
    }
    // Never shows more rows than the current list has.
    if (this.visibleRows >= itemX.length) {
      this.visibleRows = itemX.length;
    }
    // Example: 6 rows of 20 give 155, which the large-screen cap lowers to 154.
    this.panelMaxHeight = (this.visibleRows * this.rowHeight + 35);
    if (this.panelMaxHeight > (GameCanvas.isSmallScreen ? GameCanvas.screenHeight - Screen.barHeight + 15 - this.listTop : 154)) {
      this.panelMaxHeight = (GameCanvas.isSmallScreen ? GameCanvas.screenHeight - Screen.barHeight + 15 - this.listTop : 154);
    }
  }
  
  private void updateResources()
  {
    this.menuScreen.tickAll();
  }
  
  /**
   * Mode 1 puts an empty download label at index 2 and moves every later entry down one; the index
   * fields record where each entry landed.
   */
  public static void initLabels(int mode)
  {
    if (mode == 0)
    {
      shopIndex = 1;
      requestIndex = 2;
      powerIndex = 3;
      personalIndex = 4;
      optionsIndex = 5;
      mainMenuLabels = new String[] { Strings.playMenuLabel(), Strings.shopMenuLabel(), Strings.requestMenuLabel(), Strings.powerMenuLabel(), Strings.personalMenuLabel(), Strings.optionsMenuLabel() };
    }
    if (mode == 1)
    {
      shopIndex = 1;
      downloadIndex = 2;
      requestIndex = 3;
      powerIndex = 4;
      personalIndex = 5;
      optionsIndex = 6;
      mainMenuLabels = new String[] { Strings.playMenuLabel(), Strings.shopMenuLabel(), "", Strings.requestMenuLabel(), Strings.powerMenuLabel(), Strings.personalMenuLabel(), Strings.optionsMenuLabel() };
    }
    subMenuLabels[0] = new String[] { Strings.battleModesLabel(), Strings.signalTLabel(), Strings.upgradeLabel(), Strings.tickLabel(), Strings.equipLabel(), Strings.signalULabel(), Strings.wheelLabel() };
    // Written through personalIndex, so in mode 1 this lands in slot 5 rather than 4.
    subMenuLabels[personalIndex] = new String[] { Strings.personalListLabel(), Strings.signalLLabel(), Strings.levelListLabel(), Strings.missionLabel(), "B\u1ea2N TH\u00c2N", Strings.scrollMenuLabel(), Strings.promptMenuLabel() };
    // At level 2, row r is sent as r - 1, so the first row goes out as -1 and "1 VS 1" as 1.
    subMenuLabels[6] = new String[] { Strings.anyModeLabel(), Strings.firstModeLabel(), "1 VS 1", "2 VS 2", "3 VS 3", "4 VS 4", Strings.lastModeLabel() };
    subMenuLabels[shopIndex] = new String[] { Strings.storeLabel(), Strings.signalMLabel(), Strings.conditionalFourLabel(), Strings.optionalPairLabel() };
  }
  
  /**
   * Writes the text into the map screen's input field; any exception is printed and swallowed, so
   * callers get no failure signal.
   */
  public static void submitText(MainMenu mainmenu, String s)
  {
    try
    {
      GameCanvas.mapScreen.inputField.setText(s);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Same as submitText, then runs the map screen's left-button action as if the user had
   * confirmed.
   */
  public static void submitTextAndConfirm(MainMenu mainmenu, String s)
  {
    try
    {
      GameCanvas.mapScreen.inputField.setText(s);
      GameCanvas.mapScreen.leftButton.action.run();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  private void drawResources(Painter g, int x, int y, int anchor)
  {
    this.menuScreen.drawAll(g, x, y, anchor);
  }
  
  /**
   * Levels 1 and 2 both take their row count from subMenuLabels[index]; any other level keeps the
   * previous itemX.
   */
  private void openMenu(int level, int index)
  {
    if (level == 0) {
      itemX = new int[mainMenuLabels.length];
    } else if (level == 1) {
      itemX = new int[subMenuLabels[index].length];
    } else if (level == 2) {
      itemX = new int[subMenuLabels[index].length];
    }
    menuLevel = level;
    for (int k = 0; k < itemX.length; k++) {
      itemX[k] = (GameCanvas.screenWidth >> 1);
    }
    if (level == 0)
    {
      // Returning to level 0 puts the selection back on the row of the submenu just left.
      this.selected = index;
      scrollTo(this.selected, itemX.length);
      this.rightButton = this.optionsItem;
    }
    else if (level == 1)
    {
      subMenuIndex = index;
      this.selected = 0;
      // A new submenu always starts at row 0; the two extra rows only loosen the upper clamp, and
      // row 0 clamps to 0 anyway.
      scrollTo(this.selected, itemX.length + 2);
      this.rightButton = this.backItem;
    }
    byte offset = (byte)(GameCanvas.isSmallScreen ? 5 : 0);
    // Example: listTop 150 plus 7 rows of 20 is 290; a 320 screen with a 20 bar leaves 270, so
    // maxScroll is 20.
    this.maxScroll = (this.listTop + itemX.length * this.rowHeight - (GameCanvas.screenHeight - Screen.barHeight - 30 - offset));
  }
  
  /**
   * Builds two units, a nameless one and "Enemy", both of the player's kind with its first five
   * skills, puts them in the character-select list, then starts a demo match. skills must hold at
   * least five entries.
   */
  public static void startBattle(byte mode, short[] xPositions, short[] yPositions, int[] gunTypes, short[] skills)
  {
    CharacterSelectScreen.instance.players.removeAllElements();
    Unit unit = new Unit();
    unit.name = "";
    unit.kind = Config.player.kind;
    unit.frame = 1;
    unit.updateLevel();
    for (int i = 0; i < 5; i++) {
      unit.skillTable[unit.kind][i] = skills[i];
    }
    unit.buildLeftSkills();
    CharacterSelectScreen.instance.players.addElement(unit);
    unit = new Unit();
    unit.name = "Enemy";
    unit.kind = Config.player.kind;
    unit.frame = 1;
    unit.updateLevel();
    for (int i = 0; i < 5; i++) {
      unit.skillTable[unit.kind][i] = skills[i];
    }
    unit.buildLeftSkills();
    CharacterSelectScreen.instance.players.addElement(unit);
    
    if (GameScreen.instance == null) {
      GameScreen.instance = new GameScreen();
    }
    // The screen is created once and reused by later calls.
    GameScreen.instance.startMatch(mode, xPositions, yPositions, gunTypes, 0);
    GameScreen.instance.show();
    GameScreen.demoMode = true;
    GameScreen.controller.setState(0);
    PlayerSlots.setNextPlayer((byte)0);
    // Slot 0 is made human-controlled with fresh item slots and 70 hp.
    Soldier player = PlayerSlots.players[0];
    player.isBot = false;
    player.itemSlots = CharacterSelectScreen.newZeroSlots();
    GameScreen.setTimer(GameScreen.instance, 0);
    PlayerSlots.players[0].hp = 70;
    GameScreen.phase = 0;
  }
  
  // Eases the scroll position towards the target in 1/16 steps.
  @Override
  public final void updateScroll()
  {
    if (this.scroll != this.targetScroll) {
      // Shift binds looser than minus, so this is four times the distance left; after the shift by
      // 4 below each frame covers about a quarter of it.
      this.scrollStep = (this.targetScroll - this.scroll << 2);
      int sum = this.scrollRemainder + this.scrollStep;
      // Example: scroll 0, target 40 gives 160 and a move of 10; next 120 gives 7 with 8 carried;
      // the right shift floors negative sums.
      this.scroll += sum >> 4;
      
      this.scrollRemainder = sum & 0xF;
    }
  }
  
  @Override
  public final void paint(Painter g)
  {
    Display.drawBackLayer(g);
    Display.drawFrontLayer(g);
    
    Background.draw(g);
    super.paint(g);
    if (!this.hidden)
    {
      Screen.drawTitledPanel(g, this.panelY, 3, this.panelHeight, null);
      
      Fonts.smallFont.drawString(g, Config.version, GameCanvas.screenWidth - 2, 2, 1);
      if ((menuLevel == 1) || (menuLevel == 2))
      {
        int top;
        int centerX;
        if (!GameCanvas.isSmallScreen) {
          top = GameCanvas.screenHeight / 2 - 80;
        } else {
          top = 10;
        }
        centerX = GameCanvas.screenWidth >> 1;
        // The profile block appears only above the play submenu and only on screens at least 200
        // wide.
        if ((subMenuIndex == 0) && (GameCanvas.screenWidth >= 200))
        {
          int slot = Config.player.slot;
          int iconX = centerX - 60;
          CharacterSelectScreen.drawIcon(g, slot, iconX, top + 5, 17);
          
          Unit mw = Config.player;
          boolean[] flag = Config.boardLocked;
          byte kind = mw.kind;
          // The same board flag the constructor checked picks which skill area the gun sprite
          // uses.
          UnitGroup group = flag[kind] ? mw.rightArea : mw.leftArea;
          
          // Counter values 0 to 2 modulo 5 draw frame 4 and 3 to 4 draw frame 5, so the gun
          // animates.
          int frame = GameCanvas.frameCounter % 5 <= 2 ? 4 : 5;
          int gunY = top + 40;
          Soldier.drawGunSprite(g, kind, frame, iconX, gunY, 0, group);
          
          drawResources(g, iconX, gunY, 0);
          
          Fonts.textFont.drawString(g, Strings.nameLabel() + ": " + mw.name, centerX - 40, top - 20, 0);
          
          g.drawTexture(Screen.cupImage, centerX - 40, top - 2, 0);
          Fonts.textFont.drawString(g, "" + mw.health, centerX - 20, top, 0);
          Fonts.textFont.drawString(g, "Level: " + mw.frame, centerX - 40, top + 14, 0);
          Fonts.textFont.drawString(g, GameUtil.formatMillis(mw.lastTime) + " " + Strings.firstCountSuffix() + " - " + GameUtil.formatMillis(mw.level) + " " + Strings.secondCountSuffix(), centerX - 40, top + 28, 0);
        }
        if (!GameCanvas.isSmallScreen) {
          Fonts.menuFont.drawString(g, mainMenuLabels[subMenuIndex], GameCanvas.screenWidth >> 1, 5, 2);
        }
      }
      this.highlightWidth = 152;
      // Example: a 240-wide screen gives left = 120 - 76 = 44.
      int left = GameCanvas.screenWidth / 2 - 152 / 2;
      g.fillRect(left + 5, this.listTop, 152 - 10, this.listHeight);
      // Rows are drawn in list coordinates; shifting by -scroll moves them into view.
      g.translate(0, -this.scroll);
      
      int width = 0;
      byte offset = (byte)(GameCanvas.isSmallScreen ? 5 : 0);
      // The highlight is hidden while the panel collapses.
      if (!this.closing)
      {
        g.setColor(3374591);
        g.drawOval(left, this.listTop + this.selected * this.rowHeight + offset, this.highlightWidth, 22);
        
        int rowY = this.listTop + this.selected * this.rowHeight + offset;
        g.drawTexture(GameScreen.arrowMenuImage, left, rowY, 0);
        GameUtil.drawClipped(g, GameScreen.arrowMenuImage, 0, 0, 14, 21, 3, left + this.highlightWidth, rowY, 24);
      }
      for (int row = 0; row < itemX.length; row++) {
        if (menuLevel == 0)
        {
          String label = mainMenuLabels[row];
          width = Fonts.measureFont.getWidth(label);
          // Labels wider than the highlight bar scroll back and forth.
          if (width > 85)
          {
            // Example: a 100-wide label moves left until the offset passes -15, then right until
            // it passes 5, and bounces again.
            this.marquee.offset += this.marquee.velocity;
            if ((this.marquee.velocity == -1) && (Math.abs(this.marquee.offset) > width - 85)) {
              this.marquee.velocity = (-this.marquee.velocity);
            }
            if ((this.marquee.velocity == 1) && (this.marquee.offset > 5)) {
              this.marquee.velocity = (-this.marquee.velocity);
            }
          }
          // Short labels are centred on itemX with anchor 2; wide ones are left-aligned at left +
          // 8 plus the marquee offset.
          Fonts.menuFont.drawString(g, mainMenuLabels[row], width <= 85 ? itemX[row] : left + 8 + this.marquee.offset, this.listTop + row * this.rowHeight + offset, width <= 85 ? 2 : 0);
        }
        else if (menuLevel == 1)
        {
          Fonts.menuFont.drawString(g, subMenuLabels[subMenuIndex][row], itemX[row], this.listTop + row * this.rowHeight + offset, 2);
        }
        else if (menuLevel == 2)
        {
          // At level 2 the parent submenu decides which list is drawn.
          if (subMenuIndex == 0) {
            Fonts.menuFont.drawString(g, subMenuLabels[6][row], itemX[row], this.listTop + row * this.rowHeight + offset, 2);
          }
          if (subMenuIndex == personalIndex)
          {
            Fonts.menuFont.drawString(g, subMenuLabels[7][row], itemX[row], this.listTop + row * this.rowHeight + offset, 2);
          }
        }
      }
      if (Config.player.speed != 0) {
        Screen.drawBackground(g);
      }
    }
  }
  
  @Override
  public final void update()
  {
    BoardView.originX += 3;
    GameScreen.particles.update();
    updateScroll();
    
    Background.update();
    updateResources();
    if (this.opening)
    {
      if (this.visibleRows > 6) {
        this.visibleRows = 6;
      }
      int i = this.visibleRows * this.rowHeight;
      // Example: panelMaxHeight 140 from 50 goes 85, 120, then 155, which clamps to 140 and ends
      // opening after three frames.
      this.panelHeight += this.panelMaxHeight / 4;
      this.listHeight = (this.panelHeight - 30);
      if (this.listHeight > i) {
        this.listHeight = i;
      }
      if (this.panelHeight > this.panelMaxHeight)
      {
        this.panelHeight = this.panelMaxHeight;
        this.listHeight = i;
        this.opening = false;
      }
    }
    if (this.closing)
    {
      // Shrinks by a quarter of the full height per frame; the list vanishes below 40 and the
      // close completes below 38.
      this.panelHeight -= this.panelMaxHeight / 4;
      this.listHeight = (this.panelHeight - 30);
      if (this.listHeight < 40) {
        this.listHeight = 0;
      }
      if (this.panelHeight < 38)
      {
        this.panelHeight = 38;
        this.listHeight = 0;
        // A confirmed close runs the selected row's action; an unconfirmed one goes back one
        // level.
        if (this.confirmed)
        {
          if (menuLevel == 0)
          {
            // Row 0 and the shop row open their submenus instead of leaving the menu.
            if (this.selected == 0)
            {
              this.hidden = false;
              
              openMenu(1, this.selected);
            }
            else if (this.selected == shopIndex)
            {
              this.hidden = false;
              
              openMenu(1, this.selected);
            }
            else if (this.selected == requestIndex)
            {
              // Hides the menu and waits for a reply to the request.
              this.hidden = true;
              PacketSender.getInstance().sendConditionalString((byte)0, "");
              
              GameCanvas.showCancelMessage(Strings.waitText());
            }
            else if (this.selected == downloadIndex)
            {
              DownloadScreen.instance.show();
            }
            else if (this.selected == powerIndex)
            {
              this.hidden = true;
              // The request is sent only when power is positive; otherwise a message is shown.
              if (Config.player.power > 0)
              {
                PacketSender.getInstance().sendShort(Config.player.power);
                
                LevelListScreen.fromMenu = true;
              }
              else
              {
                GameCanvas.showOkMessage(Strings.noPowerText());
              }
            }
            else if (this.selected == personalIndex)
            {
              openMenu(1, this.selected);
            }
            else if (this.selected == optionsIndex)
            {
              this.hidden = true;
              if (OptionsScreen.current == null) {
                OptionsScreen.current = new OptionsScreen();
              }
              OptionsScreen.current.show();
            }
          }
          else if (menuLevel == 1)
          {
            if (subMenuIndex == 0)
            {
              // Every play-submenu entry hides the menu except row 0, which opens the mode list.
              this.hidden = true;
              switch (this.selected)
              {
              case 0: 
                this.hidden = false;
                
                // Opens slot 6 at level 2; subMenuIndex stays 0, which paint and the level-2
                // branch rely on.
                openMenu(2, 6);
                break;
              case 1: 
                PacketSender.getInstance().sendSignalT();
                GameCanvas.showCancelMessage(Strings.waitText());
                
                break;
              case 2: 
                UpgradeScreen.instance.enter(this);
                
                break;
              case 3: 
                this.hidden = true;
                // The flag records that the request went out before its reply arrives.
                profilePending = true;
                PacketSender.getInstance().sendTick();
                GameCanvas.showOkMessage(Strings.waitText());
                
                break;
              case 4: 
                this.hidden = true;
                
                EquipScreen.instance.openScreen();
                EquipScreen.instance.enter(this);
                
                break;
              case 5: 
                GameScreen.demoMode = true;
                // Marks a demo start as requested before the signal goes out.
                startRequested = true;
                PacketSender.getInstance().sendSignalU();
                GameCanvas.showOkMessage(Strings.waitText());
                
                break;
              case 6: 
                if (WheelScreen.instance == null) {
                  WheelScreen.instance = new WheelScreen();
                }
                WheelScreen.instance.enter(instance);
              }
              
            }
            else if (subMenuIndex == personalIndex)
            {
              this.hidden = true;
              switch (this.selected)
              {
              case 0: 
                this.hidden = false;
                
                // Opens slot 7 at level 2, keeping subMenuIndex at personalIndex.
                openMenu(2, 7);
                break;
              case 1: 
                PacketSender.getInstance().sendSignalL();
                GameCanvas.showCancelMessage(Strings.waitText());
                
                break;
              case 2: 
                LevelListScreen.fromMenu = false;
                GameCanvas.showOkMessage(Strings.waitText());
                
                PacketSender.getInstance().sendByteX((byte)0);
                break;
              case 3: 
                if (MissionScreen.instance == null) {
                  MissionScreen.instance = new MissionScreen();
                }
                PacketSender.getInstance().sendOptionalByte((byte)0, (byte)-1);
                
                GameCanvas.showOkMessage(Strings.waitText());
                
                break;
              case 4: 
                PacketSender.getInstance().sendIntOnly(Config.player.id);
                GameCanvas.showOkMessage(Strings.waitText());
                
                break;
              case 5: 
                ScrollableMenu.instance.enter(this);
                
                break;
              case 6: 
                String[] data = new String[3];
                String[] labels = { Strings.promptTitle(), Strings.promptSecondLabel(), Strings.promptThirdLabel() };
                // Three labels drive a three-step input; LoginAction receives the array that
                // collects the answers.
                GameCanvas.mapScreen.showInput(labels[0], new LoginAction(this, data, labels), new CloseAction5(this), 2);
                GameCanvas.currentScreen = GameCanvas.mapScreen;
              }
              
            }
            else if (menuLevel == shopIndex)
            {
              this.hidden = true;
              switch (this.selected)
              {
              case 0: 
                this.hidden = true;
                
                if (ItemUpgradeScreen.instance == null) {
                  ItemUpgradeScreen.instance = new ItemUpgradeScreen();
                }
                ItemUpgradeScreen.resetPending();
                ItemUpgradeScreen.instance.enter(this);
                
                break;
              case 1: 
                this.hidden = true;
                PacketSender.getInstance().sendSignalM();
                GameCanvas.showOkMessage(Strings.waitText());
                
                break;
              case 2: 
                this.hidden = true;
                PacketSender.getInstance().sendConditionalFour((byte)0, (byte)-1, (short)-1, (byte)-1);
                
                GameCanvas.showOkMessage(Strings.waitText());
                
                break;
              case 3: 
                this.hidden = true;
                PacketSender.getInstance().sendOptionalPair((byte)0, (byte)-1, (byte)-1);
                
                GameCanvas.showOkMessage(Strings.waitText());
              }
              
            }
            
          }
          else if (menuLevel == 2)
          {
            this.hidden = true;
            if (subMenuIndex == 0)
            {
              // Mode row r goes out as r - 1.
              PacketSender.getInstance().sendByteU((byte)(this.selected - 1));
              GameCanvas.showCancelMessage(Strings.waitText());
            }
            else if (subMenuIndex == personalIndex)
            {
              PacketSender.getInstance().sendByteIntPage((byte)this.selected, 0);
            }
          }
          // Geometry is recomputed because the row count may have changed.
          layout();
        }
        else
        {
          // Goes up one level, never below 0; passing subMenuIndex makes the main list reselect
          // the row just left.
          openMenu(menuLevel - 1 < 0 ? 0 : menuLevel - 1, subMenuIndex);
          layout();
        }
        this.closing = false;
        // The panel reopens only if no action hid the menu.
        if (!this.hidden) {
          this.opening = true;
        }
      }
    }
  }
  
  @Override
  public final void handleInput()
  {
    if ((!this.opening) && (!this.closing))
    {
      boolean moved = false;
      int row = 0;
      if (GameCanvas.keyPressedState[2])
      {
        GameCanvas.keyPressedState[2] = true;
        // Up from row 0 wraps to the last row; otherwise it moves up one.
        this.selected = (this.selected - 1 < 0 ? itemX.length : this.selected) - 1;
        
        moved = true;
      }
      else if (GameCanvas.keyPressedState[8])
      {
        GameCanvas.keyPressedState[8] = false;
        // Down from the last row wraps to row 0.
        this.selected = this.selected + 1 <= itemX.length - 1 ? this.selected + 1 : 0;
        
        moved = true;
      }
      if (GameCanvas.pointerPressed)
      {
        if (!this.dragging)
        {
          this.dragStartScroll = this.scroll;
          this.dragging = true;
        }
        // Example: drag start 20, press at y 200, pointer now at 170 gives 50, then clamped to
        // 0..maxScroll.
        this.targetScroll = (this.dragStartScroll + (GameCanvas.pointerPressY - GameCanvas.pointerY));
        if (this.targetScroll > this.maxScroll) {
          this.targetScroll = this.maxScroll;
        }
        if (this.targetScroll < 0) {
          this.targetScroll = 0;
        }
      }
      if (GameCanvas.pointerDragged)
      {
        // This flag ends the drag; the next press records a new start scroll.
        this.dragging = false;
        // A short tap selects the row under the pointer; tapping the selected row confirms it.
        if ((Math.abs(GameCanvas.pointerPressY - GameCanvas.pointerY) < 10) && 
          (GameCanvas.isPointerInRect(0, this.listTop, GameCanvas.screenWidth, this.visibleRows * this.rowHeight)))
        {
          // Example: pointerY 195, listTop 150, scroll 20 gives 65 / 20 = row 3, capped at the
          // last row.
          int tapped = (GameCanvas.pointerY - this.listTop + this.scroll) / this.rowHeight;
          if (tapped >= 0) {
            row = tapped;
          }
          if (row > itemX.length - 1) {
            row = itemX.length - 1;
          }
          if (this.selected != row) {
            this.selected = row;
          } else {
            startClosing(true);
          }
        }
      }
      // Only key moves recentre the list; taps leave the scroll as dragged.
      if (moved) {
        scrollTo(this.selected, itemX.length);
      }
      super.handleInput();
      // Input is cleared after the base screen has seen it, so each press acts once.
      Screen.clearInput();
    }
  }
  
  /**
   * Starts the collapse; update decides on completion whether to act or go back, based on confirm.
   */
  public final void startClosing(boolean confirm)
  {
    this.hidden = false;
    this.closing = true;
    this.confirmed = confirm;
  }
  
  /**
   * Closes and runs the current selection again.
   */
  public final void reopenMenu()
  {
    startClosing(true);
  }
  
  /**
   * Restarts the opening animation from 50 pixels and recomputes maxScroll for the current rows.
   */
  public final void resetLayout()
  {
    this.hidden = false;
    this.opening = true;
    this.panelHeight = 50;
    byte offset = (byte)(GameCanvas.isSmallScreen ? 5 : 0);
    this.maxScroll = (this.listTop + itemX.length * this.rowHeight - (GameCanvas.screenHeight - Screen.barHeight - 30 - offset));
  }
  
  public final void openSettings()
  {
    if (ItemListScreen2.instance == null) {
      ItemListScreen2.instance = new ItemListScreen2();
    }
    ItemListScreen2.instance.enter(this);
  }
  
  @Override
  public final void show()
  {
    // Marks the login as done, then lays out before resetLayout, which reads listTop.
    LoginScreen.loggedIn = true;
    this.hidden = false;
    layout();
    resetLayout();
    
    super.show();
  }
}
