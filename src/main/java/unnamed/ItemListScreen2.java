/*
 * Shows the player's items as a scrollable grid above a detail panel. setItems keeps only items
 * whose category matches Config.player.kind and sizes the scroll range. Keys and taps move
 * selectedIndex6, and each move calls selectItem, which rebuilds the three text lines, picks the
 * left soft key and sets the target scrollY. update then eases scrollPos toward that target, and
 * paint shifts the grid by scrollPos. Layout and scroll values are static, so every instance
 * shares them, and setItems must supply at least one matching item before enter.
 */
package unnamed;

import java.util.Vector;

public final class ItemListScreen2 extends ListPanel {
   public static ItemListScreen2 instance;
   private static int pageCount;
   private static int cellSize;
   public static int gridOffsetX;
   public static int gridOffsetY;
   public static int scrollY;
   private static int scrollPos;
   /**
    * Sub-pixel remainder, 0 to 15, carried between update calls.
    */
   private static int scrollFrac3;
   private static int scrollDelta;
   /**
    * Largest scroll offset, pageCount * cellSize - 70; it goes negative when the rows fit, e.g.
    * two rows of 20 pixels give -30.
    */
   private static int maxScroll;
   private static Vector allItems = new Vector();
   private static int columns = 8;
   private static int scrollBase = 0;
   /**
    * Lets scrollBase capture scrollPos only on the first frame of a press; it is cleared when
    * pointerDragged is seen.
    */
   private static boolean scrollLatched = false;
   /**
    * Index into visibleItems of the highlighted cell; the inherited selectedIndex holds the
    * panel's top y instead.
    */
   private int selectedIndex6;
   ItemInfo selectedItem;
   private int screenWidth = GameCanvas.screenWidth;
   private Vector visibleItems = new Vector();
   private int visibleCount;
   /**
    * Marquee offsets for the name and stats lines, advanced in paint when the text is wider than
    * 155 pixels.
    */
   private ScrollState sBar;
   private ScrollState uBar;
   private String nameText;
   private String levelText;
   private String statsText;

   public ItemListScreen2() {
      this.visibleCount = GameScreen.itemImage.getHeight() / 16;
      this.sBar = new ScrollState(0, 1);
      this.uBar = new ScrollState(0, 1);
      this.nameText = "";
      this.levelText = "";
      this.statsText = "";
      this.rightButton = new MenuItem(Strings.backLabel(), new SetFlagAction2(this));
      this.width = GameCanvas.screenWidth / 2 - 85;
      this.selectedIndex = (GameCanvas.screenHeight - Screen.barHeight) / 2 - 85;
      this.scrollOffset = 180;
      this.rowHeight = 4;
      this.title = Strings.titleText();
      this.updateContentWidth();
      // Small screens get 4 columns of 40-pixel cells with an inset, and others get 8 columns of
      // 20 pixels, so both grids are 160 pixels wide.
      if (GameCanvas.isSmallScreen) {
         columns = 4;
         gridOffsetX = 9;
         gridOffsetY = 5;
         cellSize = 40;
      } else {
         columns = 8;
         gridOffsetX = 0;
         gridOffsetY = 0;
         cellSize = 20;
      }

   }

   /**
    * A menu offering both actions when rank and level are both set, only info when level is -1 but
    * rank is set, otherwise the stats action, including when nothing is selected.
    */
   private void updateButtons() {
      MenuItem detailsItem = new MenuItem(Strings.getStatsLabel(), new ShowInfoAction2(this));
      MenuItem infoItem = new MenuItem(Strings.infoLabel(), new ShowInfoAction(this));
      MenuItem menuItem = new MenuItem("Menu", new ShowPairMenuAction(this, detailsItem, infoItem));
      if (this.selectedItem == null) {
         this.leftButton = detailsItem;
      } else if (this.selectedItem.rank != -1 && this.selectedItem.level != -1) {
         this.leftButton = menuItem;
      } else if (this.selectedItem.level == -1 && this.selectedItem.rank != -1) {
         this.leftButton = infoItem;
      } else {
         this.leftButton = detailsItem;
      }

   }

   /**
    * Reads visibleItems directly, so callers wrap or clamp selectedIndex6 into range first.
    */
   private void selectItem() {
      this.selectedItem = (ItemInfo)this.visibleItems.elementAt(this.selectedIndex6);
      this.nameText = this.selectedItem.describeExtras();
      this.levelText = "" + this.selectedItem.label + " (lvl " + (int)this.selectedItem.slot + ")";
      // Each part drops out on its -1 or negative marker; the rank gets a leading dash only when a
      // level part precedes it.
      String rankText = (this.selectedItem.level == -1 ? "" : "-") + GameUtil.formatMillis(this.selectedItem.rank) + " " + Strings.unitLabel();
      if (this.selectedItem.rank == -1) {
         rankText = "";
      }

      String levelPart = this.selectedItem.level + Strings.currencyUnit();
      if (this.selectedItem.level == -1) {
         levelPart = "";
      }

      String daysPart = "(" + (int)this.selectedItem.expiryDays + Strings.daysUnit() + ")";
      if (this.selectedItem.expiryDays < 0) {
         daysPart = "";
      }

      this.statsText = "" + Strings.priceLabel() + ": " + levelPart + rankText + daysPart;
      this.updateButtons();
      this.sBar.offset = 0;
      // keep the selected row in view
      scrollY = this.selectedIndex6 / columns * cellSize + gridOffsetY - 20;
      if (scrollY < 0) {
         scrollY = 0;
      }

      // This clamp runs last, so a negative maxScroll leaves scrollY negative; update still brings
      // scrollPos back to 0.
      if (scrollY > maxScroll) {
         scrollY = maxScroll;
      }

   }

   @Override
   public final void paint(Painter painter) {
      super.paint(painter);
      painter.setColor(3832504);
      painter.drawRoundRect(this.screenWidth / 2 - 85, this.selectedIndex + 23, 170, 78, 6, 6);
      int selected = this.selectedIndex6;
      int top = this.selectedIndex;
      int gridTop = top + 29;
      int centerX = this.screenWidth / 2;
      int gridLeft = centerX - 78;
      painter.fillRect(centerX - 80, top + 27, 170, 72);
      // The cells are drawn shifted up by the eased scroll position, and the shift is undone after
      // the loop.
      painter.translate(0, -scrollPos);
      painter.setColor(16767817);
      int column = 0;
      int row = 0;

      // item grid, laid out row by row
      for (int index = 0; index < this.visibleItems.size(); index++) {
         ItemInfo item = (ItemInfo)this.visibleItems.elementAt(index);
         int x = column * cellSize + gridLeft + gridOffsetX;
         int y = cellSize * row + gridTop + gridOffsetY;
         if (index == selected) {
            boolean small = GameCanvas.isSmallScreen;
            painter.drawOval(x - (small ? 12 : 2), y - (small ? 12 : 2), small ? 40 : 20, small ? 40 : 20);
         }

         if (item.selected) {
            painter.setColor(5612786);
            painter.drawOval(x, y, 16, 16);
         }

         item.draw(painter, x, y);
         column++;
         if (column == columns) {
            row++;
            column = 0;
         }
      }

      painter.fillRect(0, 0, 1000, 1000);
      painter.translate(0, -painter.getTranslatedY());
      int infoTop = this.selectedIndex;
      int clipTop = infoTop + 103;
      int halfWidth = this.screenWidth / 2;
      int left = halfWidth - 85;
      String playerStats = "" + Strings.playerStatsLabel() + ": " + GameUtil.formatMillis(Config.player.lastTime) + " " + Strings.currencyUnit() + "-" + GameUtil.formatMillis(Config.player.level) + " " + Strings.unitLabel();
      int nameWidth = Fonts.mainFont.stringWidth(this.nameText);
      int statsWidth = Fonts.mainFont.stringWidth(this.statsText);
      // Text wider than 155 pixels scrolls, and the overflow past 150 is the travel; e.g. a
      // 200-pixel line gives 50.
      if (nameWidth > 155) {
         nameWidth -= 150;
         GameUtil.bounceStep(this.sBar, nameWidth);
      }

      if (statsWidth > 155) {
         statsWidth -= 150;
         GameUtil.bounceStep(this.uBar, statsWidth);
      }

      int nameOffset = this.sBar.offset;
      int statsOffset = this.uBar.offset;
      Fonts.mainFont.drawString(painter, playerStats, this.screenWidth / 2, infoTop + 102, 3);
      painter.setColor(2378093);
      painter.drawRoundRect(left, infoTop + 117, 170, 16, 6, 6);
      painter.drawRoundRect(left, infoTop + 137, 170, 16, 6, 6);
      painter.drawRoundRect(left, infoTop + 157, 170, 16, 6, 6);
      painter.fillRect(left, clipTop, 170, this.scrollOffset);
      int textX = halfWidth - 79;
      Fonts.titleFont.drawString(painter, this.levelText, textX, infoTop + 118, 0);
      Fonts.smallFont.drawString(painter, this.statsText, textX + statsOffset, infoTop + 138, 0);
      Fonts.smallFont.drawString(painter, this.nameText, textX + nameOffset, infoTop + 158, 0);
      this.renderBase(painter);
   }

   @Override
   public final void enter(Screen previous) {
      super.enter(previous);
      scrollY = 0;
      this.updateButtons();
      // Needs at least one visible item from setItems.
      this.selectItem();
   }

   @Override
   public final void update() {
      super.update();
      // Moves a quarter of the remaining gap per frame: from 0 toward 80, 320 >> 4 adds 20. The
      // shift floors and the & 15 keeps the remainder non-negative, so negative gaps also close.
      if (scrollPos != scrollY) {
         scrollDelta = (scrollY - scrollPos) * 4;
         int accumulated = scrollFrac3 + scrollDelta;
         scrollPos += accumulated >> 4;
         scrollFrac3 = accumulated & 15;
      }

      // With a negative maxScroll the first clamp sets scrollPos negative, and the second lifts it
      // back to 0.
      if (scrollPos > maxScroll) {
         scrollPos = maxScroll;
      }

      if (scrollPos < 0) {
         scrollPos = 0;
      }

   }

   @Override
   public final void handleInput() {
      super.handleInput();
      // Key state 4 steps back one item and wraps to the last; key state 6 steps forward and wraps
      // to the first.
      if (GameCanvas.keyPressedState[4]) {
         GameCanvas.keyPressedState[4] = false;
         if (--this.selectedIndex6 < 0) {
            this.selectedIndex6 = this.visibleCount - 1;
         }

         this.selectItem();
      }

      if (GameCanvas.keyPressedState[6]) {
         GameCanvas.keyPressedState[6] = false;
         if (++this.selectedIndex6 > this.visibleCount - 1) {
            this.selectedIndex6 = 0;
         }

         this.selectItem();
      }

      // Key state 8 jumps one row forward and stops at the last item; key state 2 jumps one row
      // back and stops at 0.
      if (GameCanvas.keyPressedState[8]) {
         GameCanvas.keyPressedState[8] = false;
         this.selectedIndex6 += columns;
         if (this.selectedIndex6 > this.visibleCount - 1) {
            this.selectedIndex6 = this.visibleCount - 1;
         }

         this.selectItem();
      }

      if (GameCanvas.keyPressedState[2]) {
         GameCanvas.keyPressedState[2] = false;
         this.selectedIndex6 -= columns;
         if (this.selectedIndex6 < 0) {
            this.selectedIndex6 = 0;
         }

         this.selectItem();
      }

      if (GameCanvas.pointerPressed) {
         // Moving the pointer up 30 pixels from the press point raises scrollY by 30 from where
         // the drag began.
         int pages = pageCount;
         if (!scrollLatched) {
            scrollBase = scrollPos;
            scrollLatched = true;
         }

         scrollY = scrollBase + (GameCanvas.pointerPressY - GameCanvas.pointerY);
         if (scrollY < 0) {
            scrollY = 0;
         }

         // The upper limit is 40 * pageCount - 40 whatever the cell size, e.g. 3 rows allow up to
         // 80.
         if (scrollY > 40 * pages - 40) {
            scrollY = 40 * pages - 40;
         }
      }

      // Releases the latch. Movement under 10 pixels inside the 160 by 80 grid area counts as a
      // tap.
      if (GameCanvas.pointerDragged) {
         int top = this.selectedIndex;
         int left = this.width;
         scrollLatched = false;
         int tapped;
         // a short tap inside the grid selects the cell under the pointer
         if (Math.abs(GameCanvas.pointerPressY - GameCanvas.pointerY) < 10 && GameCanvas.isPointerInRect(left, top + 20, 160, 80)) {
            // Example: with 20-pixel cells, 8 columns and scrollY 0, a tap at left+48, top+45
            // gives row 25/20 = 1 and column 40/20 = 2, so index 10.
            tapped = (scrollY + GameCanvas.pointerY - top - 20) / cellSize * columns + (GameCanvas.pointerX - left - 8) / cellSize;
         } else {
            tapped = -1;
         }

         if (tapped != -1) {
            // Tapping the already selected cell also runs the left soft key before the selection
            // is reapplied.
            if (tapped == this.selectedIndex6 && this.leftButton != null) {
               this.leftButton.action.run();
            }

            this.selectedIndex6 = tapped;
            if (tapped < 0) {
               this.selectedIndex6 = 0;
            }

            if (this.selectedIndex6 > this.visibleItems.size() - 1) {
               this.selectedIndex6 = this.visibleItems.size() - 1;
            }

            this.selectItem();
         }

      }
   }

   public final ItemInfo getSelected() {
      return (ItemInfo)this.visibleItems.elementAt(this.selectedIndex6);
   }

   /**
    * The old list is emptied in place and the new Vector is kept by reference, so passing the
    * current Vector again empties it first.
    */
   public final void setItems(Vector items) {
      this.selectedIndex6 = 0;
      allItems.removeAllElements();
      allItems = items;
      this.visibleItems.removeAllElements();

      for(int index = 0; index < allItems.size(); ++index) {
         ItemInfo item = (ItemInfo)allItems.elementAt(index);
         if (item.category == Config.player.kind) {
            this.visibleItems.addElement(item);
         }
      }

      this.visibleCount = this.visibleItems.size();
      // Rows are rounded up: 10 items give 2 rows in 8 columns and 3 rows in 4 columns.
      pageCount = this.visibleItems.size() / columns;
      if (this.visibleItems.size() % columns != 0) {
         ++pageCount;
      }

      maxScroll = pageCount * cellSize - 70;
      // Sets the texts for the first item directly, with a shorter stats line than selectItem and
      // no button update; this throws if no item matched.
      this.selectedItem = (ItemInfo)this.visibleItems.elementAt(this.selectedIndex6);
      this.nameText = this.selectedItem.describeExtras();
      this.levelText = "" + this.selectedItem.label;
      this.statsText = "" + "Gi\u00e1: " + this.selectedItem.level + Strings.currencyUnit() + "(" + (int)this.selectedItem.expiryDays + "ng\u00e0y)" + "";
   }
}
