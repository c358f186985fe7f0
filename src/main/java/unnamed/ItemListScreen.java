/*
 * Grid screen that lists ItemInfo entries in rows of columnCount cells, with a details area for
 * the selected entry and a quantity popup. setItems copies the list and derives maxScroll. enter
 * and every selection change go through refreshSelection, which rebuilds the texts and soft
 * buttons and sets the scroll target scrollY. handleInput changes selectedSlot or quantity, update
 * eases scrollPos toward scrollY, and paint draws the grid shifted by scrollPos. Layout values are
 * static fields set by the constructor, so all instances share them.
 */
package unnamed;

import java.util.Vector;

public final class ItemListScreen extends ListPanel
{
  private static int pageCount;
  private static int cellSize;
  private static int offsetX;
  private static int offsetY;
  /**
   * scrollY is the target offset in pixels, scrollPos the drawn offset, and scrollRemainder holds
   * sixteenths carried over by update's easing.
   */
  private static int scrollY;
  private static int scrollPos;
  private static int scrollRemainder;
  private static int scrollDelta;
  private static int maxScroll;
  public static ItemListScreen instance = null;
  private static Vector itemList = new Vector();
  private static int columnCount = 8;
  /**
   * Scroll position captured when a pointer press begins, so the drag moves the grid relative to
   * where it was grabbed.
   */
  private static int dragStart = 0;
  private static boolean dragging = false;
  private int selectedSlot;
  MenuItem menuButton;
  private String nameText;
  private String descText;
  Vector items = new Vector();
  /**
   * Until setItems runs, key navigation wraps over this count, taken from the item image height
   * divided by 16.
   */
  private int itemCount = GameScreen.itemImage.getHeight() / 16;
  private String infoText;
  int quantity = 1;
  ItemInfo selectedItem;
  boolean popupOpen;
  private int screenWidth = GameCanvas.screenWidth;
  private String levelText;
  private ScrollState scrollBar = new ScrollState(0, 1);
  
  public ItemListScreen()
  {
    nameText = "";
    descText = "";
    infoText = "";
    // width and selectedIndex hold the left and top pixel edges of a 170-pixel-wide panel centred
    // on screen, and paint and the tap hit-test use them that way.
    width = GameCanvas.screenWidth / 2 - 85;
    selectedIndex = (GameCanvas.screenHeight - Screen.barHeight) / 2 - 
      85;
    scrollOffset = 180;
    rowHeight = 4;
    title = Strings.materialShopTitle();
    updateContentWidth();
    // Small screens get 4 columns of 40-pixel cells with an inset; others get 8 columns of 20
    // pixels. setItems and the tap hit-test depend on these values, so the constructor must run
    // first.
    if (GameCanvas.isSmallScreen)
    {
      columnCount = 4;
      offsetX = 9;
      offsetY = 5;
      cellSize = 40;
    }
    else
    {
      columnCount = 8;
      offsetX = 0;
      offsetY = 0;
      cellSize = 20;
    }
  }
  
  public final void handleInput()
  {
    super.handleInput();
    // While the popup is open, keys 4 and 6, or a drag in the 100-pixel area left or right of
    // centre, change quantity instead of the selection.
    if (popupOpen)
    {
      ItemInfo selected = getSelectedItem();
      if ((GameCanvas.keyPressedState[4]) || 
        ((GameCanvas.pointerDragged) && (
        GameCanvas.isPointerInRect(GameCanvas.screenWidth / 2 - 100, 
        GameCanvas.screenHeight / 2 - 100, 100, 200))))
      {
        GameCanvas.keyPressedState[4] = false;
        quantity -= 1;
        // Reaching zero clears the item's selected mark, and quantity never goes below 0.
        if (quantity <= 0)
        {
          selected.selected = false;
          quantity = 0;
        }
        selected.extraCount = quantity;
      }
      if ((GameCanvas.keyPressedState[6]) || 
        ((GameCanvas.pointerDragged) && (
        GameCanvas.isPointerInRect(GameCanvas.screenWidth / 2, 
        GameCanvas.screenHeight / 2 - 100, 100, 200))))
      {
        GameCanvas.keyPressedState[6] = false;
        // Increments while stackCount exceeds 5 or quantity is at most 100; otherwise it is set to
        // 100. For example, stackCount 3 and quantity 101 gives 100.
        if ((selected.stackCount > 5) || (quantity <= 100))
        {
          quantity += 1;
        }
        else
        {
          quantity = 100;
        }
        selected.extraCount = quantity;
        selected.selected = true;
      }
    }
    else
    {
      // Keys 4 and 6 step one cell and wrap at the ends. Keys 8 and 2 step a whole row and clamp
      // to the last or first slot.
      if (GameCanvas.keyPressedState[4])
      {
        GameCanvas.keyPressedState[4] = false;
        selectedSlot -= 1;
        if (selectedSlot < 0) {
          selectedSlot = itemCount - 1;
        }
        refreshSelection();
      }
      if (GameCanvas.keyPressedState[6])
      {
        GameCanvas.keyPressedState[6] = false;
        selectedSlot += 1;
        if (selectedSlot > itemCount - 1) {
          selectedSlot = 0;
        }
        refreshSelection();
      }
      if (GameCanvas.keyPressedState[8])
      {
        GameCanvas.keyPressedState[8] = false;
        selectedSlot += columnCount;
        if (selectedSlot > itemCount - 1) {
          selectedSlot = (itemCount - 1);
        }
        refreshSelection();
      }
      if (GameCanvas.keyPressedState[2])
      {
        GameCanvas.keyPressedState[2] = false;
        selectedSlot -= columnCount;
        if (selectedSlot < 0) {
          selectedSlot = 0;
        }
        refreshSelection();
      }
      if (GameCanvas.pointerPressed)
      {
        // Moving the pointer up d pixels from the press point scrolls down d. For example,
        // dragStart 20 and a 15-pixel upward drag gives scrollY 35, which is then clamped to
        // 0..maxScroll.
        if (!dragging)
        {
          dragStart = scrollPos;
          dragging = true;
        }
        scrollY = (dragStart + (
          GameCanvas.pointerPressY - GameCanvas.pointerY));
        if (scrollY < 0) {
          scrollY = 0;
        }
        if (scrollY > maxScroll) {
          scrollY = maxScroll;
        }
      }
      if (GameCanvas.pointerDragged)
      {
        int top = selectedIndex;
        int left = width;
        dragging = false;
        int tappedSlot = -1;
        // A tap counts only if the pointer moved under 10 pixels vertically and lies in the 160 by
        // 80 grid area. Otherwise the method returns with the selection unchanged.
        if ((Math.abs(GameCanvas.pointerPressY - 
          GameCanvas.pointerY) < 10) && 
          (GameCanvas.isPointerInRect(left, top + 20, 
          160, 
          80))) {
          // The row comes from the scrolled y and the column from x, 8 pixels in. With cellSize
          // 20, 8 columns and scrollY 0, a point 65 below top+20 and 45 right of left+8 gives row
          // 3, column 2, slot 26.
          tappedSlot = (scrollY + GameCanvas.pointerY - 
            top - 20) / 
            cellSize * columnCount + (
            GameCanvas.pointerX - left - 8) / 
            cellSize;
        }
        if (tappedSlot == -1) {
          return;
        }
        // Tapping the already selected slot runs the left soft button's action. The slot is then
        // clamped into the item list range.
        if ((tappedSlot == selectedSlot) && (
          leftButton != null)) {
          leftButton.action.run();
        }
        selectedSlot = tappedSlot;
        if (selectedSlot < 0) {
          selectedSlot = 0;
        }
        if (selectedSlot > itemList.size() - 1) {
          selectedSlot = (itemList.size() - 1);
        }
        refreshSelection();
      }
    }
  }
  
  /**
   * With no selected item only the left button is set. Otherwise the left button depends on which
   * of rank and level are set: both gives a Menu pairing details and list, rank alone gives list,
   * and anything else gives details.
   */
  private void buildMenu()
  {
    MenuItem detailsButton = new MenuItem(Strings.getStatsLabel(), new ShowStatsAction(this));
    MenuItem selectButton = new MenuItem(Strings.getListLabel(), new ListViewAction(this));
    MenuItem extraButton = new MenuItem("Menu", new ShowPairMenuAction(this, detailsButton, selectButton));
    if (selectedItem == null)
    {
      leftButton = detailsButton;
    }
    else
    {
      if ((selectedItem.rank != -1) && (
        (selectedItem.level != 
        -1))) {
        leftButton = extraButton;
      }
      else if ((selectedItem.level == -1) && (
        (selectedItem.rank != 
        -1))) {
        leftButton = selectButton;
      } else {
        leftButton = detailsButton;
      }
      rightButton = new MenuItem(Strings.getBackLabel(), new ToggleAction(this));
      menuButton = new MenuItem(Strings.getConfirmLabel(), new ResultAction(this, extraButton, selectButton, detailsButton));
      // Confirm takes the middle slot only for a flagged item; otherwise the middle button is
      // removed.
      if (getSelectedItem().flagged) {
        middleButton = menuButton;
      } else {
        middleButton = null;
      }
    }
  }
  
  private void refreshSelection()
  {
    // Resetting quantity and clearing every item's count and mark means popup choices apply only
    // to the newly selected item.
    quantity = 1;
    for (int i = 0; i < items.size(); i++)
    {
      ItemInfo it = (ItemInfo)items.elementAt(i);
      it.extraCount = 0;
      it.selected = false;
    }
    selectedItem = ((ItemInfo)items.elementAt(selectedSlot));
    nameText = selectedItem.iconName;
    descText = selectedItem.label;
    // For example, level 5, rank 3 and expiryDays 7 give the level label, then 5 with the level
    // word, then "-" with the formatted rank and rank word, then "(7" with the days word. A -1
    // level or rank drops its piece.
    String rankStr = (selectedItem.level == -1 ? "" : "-") + 
      GameUtil.formatMillis(selectedItem.rank) + " " + 
      Strings.getRankWord();
    if (selectedItem.rank == -1) {
      rankStr = "";
    }
    String levelStr = selectedItem.level + Strings.getLevelWord();
    if (selectedItem.level == -1) {
      levelStr = "";
    }
    levelText = selectedItem.expiryDays > 0 ? 
      ("(" + selectedItem.expiryDays + Strings.getDaysWord() + ")") : "";
    infoText = (Strings.getLevelLabel() + ": " + levelStr + rankStr + levelText);
    buildMenu();
    // Restarts the name marquee and puts the selected row 20 pixels below the top. For example,
    // slot 17 with 8 columns of 20 gives 2*20 - 20 = 20, clamped to 0..maxScroll.
    scrollBar.offset = 0;
    scrollY = (selectedSlot / columnCount * cellSize + offsetY - 20);
    if (scrollY > maxScroll) {
      scrollY = maxScroll;
    }
    if (scrollY < 0) {
      scrollY = 0;
    }
  }
  
  public final void update()
  {
    super.update();
    // ease scrollPos towards scrollY, keeping the fractional part in 1/16ths
    if (scrollPos != scrollY)
    {
      // Each frame moves a quarter of the gap. A gap of 40 gives delta 160 and a step of 10. A gap
      // of 3 gives no step and remainder 12, then a step of 1 with remainder 8.
      scrollDelta = (scrollY - scrollPos << 2);
      int total = scrollRemainder + scrollDelta;
      scrollPos += (total >> 4);
      scrollRemainder = (total & 0xF);
    }
    if (scrollPos > maxScroll) {
      scrollPos = maxScroll;
    }
    if (scrollPos < 0) {
      scrollPos = 0;
    }
  }
  
  public final void paint(Painter g)
  {
    super.paint(g);
    g.setColor(3832504);
    g.drawRoundRect(screenWidth / 2 - 85, selectedIndex + 23, 
      170, 78, 6, 6);
    int selected = selectedSlot;
    int y1 = selectedIndex + 29;
    int tableStartX = screenWidth / 2 - 78;
    g.fillRect(screenWidth / 2 - 80, selectedIndex + 27, 170, 72);
    // Cells are laid out in unscrolled coordinates and shifted up by scrollPos; the shift is
    // undone after the loop.
    g.translate(0, -scrollPos);
    g.setColor(16767817);
    int xi = 0;int yi = 0;
    for (int i = 0; i < items.size(); i++)
    {
      ItemInfo item = (ItemInfo)items.elementAt(i);
      int x = xi * cellSize + tableStartX + offsetX;
      int y = yi * cellSize + y1 + offsetY;
      if (i == selected)
      {
        g.drawOval(x - (GameCanvas.isSmallScreen ? 12 : 2), 
          y - (GameCanvas.isSmallScreen ? 12 : 2), 
          GameCanvas.isSmallScreen ? 40 : 20, 
          GameCanvas.isSmallScreen ? 40 : 20);
        // On larger screens, painting also sets scrollY to the selected row, using the same
        // formula as refreshSelection but unclamped; update clamps scrollPos.
        if (!GameCanvas.isSmallScreen) {
          scrollY = y - (selectedIndex + 49);
        }
      }
      if (item.selected)
      {
        g.setColor(5612786);
        g.drawOval(x, y, 16, 16);
      }
      item.draw(g, x, y);
      xi++;
      if (xi == columnCount)
      {
        xi = 0;
        yi++;
      }
    }
    g.translate(0, -g.getTranslatedY());
    g.fillRect(0, 0, 1000, 1000);
    Unit player = Config.player;
    String levelInfo = Strings.getStageLabel() + ": " + 
      GameUtil.formatMillis(player.lastTime) + " " + 
      Strings.getLevelWord() + "-" + GameUtil.formatMillis(player.level) + " " + 
      Strings.getRankWord();
    int nameWidth = Fonts.large.textWidth(nameText);
    // A name wider than 155 pixels is scrolled by GameUtil.bounceStep over a range of its width
    // minus 150, and the resulting offset shifts its x.
    if (nameWidth > 155) {
      GameUtil.bounceStep(scrollBar, nameWidth - 150);
    }
    int scrollOff = scrollBar.offset;
    Fonts.large.drawString(g, levelInfo, screenWidth / 2, selectedIndex + 102, 3);
    g.setColor(2378093);
    g.drawRoundRect(screenWidth / 2 - 85, selectedIndex + 117, 
      170, 16, 6, 6);
    g.drawRoundRect(screenWidth / 2 - 85, selectedIndex + 137, 
      170, 16, 6, 6);
    g.drawRoundRect(screenWidth / 2 - 85, selectedIndex + 157, 
      170, 16, 6, 6);
    Fonts.button.drawString(g, descText, 
      screenWidth / 2 - 79, selectedIndex + 118, 0);
    Fonts.small.drawString(g, infoText, 
      screenWidth / 2 - 79, selectedIndex + 138, 0);
    g.fillRect(screenWidth / 2 - 85, selectedIndex + 103, 170, 
      scrollOffset);
    Fonts.small.drawString(g, nameText, 
      screenWidth / 2 - 79 + scrollOff, selectedIndex + 158, 
      0);
    renderBase(g);
    // The popup is drawn last. Its two arrow images shift by frameCounter % 3, from 0 to 2 pixels,
    // toward the centre.
    if (popupOpen)
    {
      int y = GameCanvas.screenHeight / 2;
      int x = GameCanvas.screenWidth / 2;
      Screen.drawPanel(x - 75, y - 30, 150, 60, g);
      Fonts.large.drawString(g, 
        Strings.getDialogMessage(), 
        GameCanvas.centerX, y - 15, 
        2);
      Fonts.large.drawString(g, 
        quantity + " " + Strings.getPlayersWord(), 
        x, y + 3, 2);
      Image quantityIcon = CharacterSelectScreen.tileImages[3];
      GameUtil.drawClipped(g, quantityIcon, 0, 0, 13, 11, 4, x - 40 + 
        GameCanvas.frameCounter % 3, y + 5, 0);
      GameUtil.drawClipped(g, CharacterSelectScreen.tileImages[3], 0, 0, 
        13, 
        11, 
        7, 
        x + 30 - GameCanvas.frameCounter % 3, 
        y + 5, 
        
        0);
    }
  }
  
  public final ItemInfo getSelectedItem()
  {
    return (ItemInfo)items.elementAt(selectedSlot);
  }
  
  /**
   * Every item whose sellPrice equals iconHash gets the icon, so several entries can share it.
   */
  public final void setItemIcon(int iconHash, Image icon)
  {
    for (int i = 0; i < items.size(); i++)
    {
      ItemInfo item = (ItemInfo)items.elementAt(i);
      if (item.sellPrice == iconHash) {
        item.icon = icon;
      }
    }
  }
  
  /**
   * The list must be non-empty, because refreshSelection reads the item at selectedSlot. buildMenu
   * runs again inside refreshSelection with the new selection.
   */
  public final void enter(Screen from)
  {
    super.enter(from);
    scrollY = 0;
    buildMenu();
    refreshSelection();
  }
  
  /**
   * The vector must be non-empty, since entry 0 is read at the end. The previous static list is
   * emptied before being replaced, and the entries are copied into this screen's own vector.
   */
  public final void setItems(Vector items)
  {
    selectedSlot = 0;
    itemList.removeAllElements();
    itemList = items;
    this.items.removeAllElements();
    for (int i = 0; i < itemList.size(); i++)
    {
      ItemInfo item = (ItemInfo)itemList.elementAt(i);
      this.items.addElement(item);
    }
    itemCount = this.items.size();
    // Rows round up. For example, 40 items in 4 columns of 40 with offsetY 5 give 10 rows and
    // maxScroll 400 - 67 = 333, while 20 items in 8 columns of 20 give 0.
    pageCount = (this.items.size() / columnCount);
    if (itemCount % columnCount != 0) {
      pageCount += 1;
    }
    maxScroll = Math.max(0, 
      pageCount * cellSize - (72 - offsetY));
    selectedItem = ((ItemInfo)this.items.elementAt(selectedSlot));
    nameText = selectedItem.iconName;
    descText = selectedItem.label;
    infoText = (Strings.getLevelLabel() + ": " + selectedItem.level + 
      Strings.getLevelWord() + "(" + selectedItem.expiryDays + 
      Strings.getDaysWord() + ")");
  }
}
