/*
 * A grid screen that shows the entries of EquipScreen.allEquips as icons and moves a selection
 * index in response to keys and taps. It also has a quantity popup. show and enter rebuild the
 * buttons and the row count. update eases the static scrollY towards scrollTargetY; paint sets
 * that target to centre the selected cell, and pointer drags set it directly. handleInput either
 * moves the selection or, while showPopup is set, changes popupValue and writes it to the selected
 * item's extraCount. updateDetails refreshes the subtitle and must follow every selection change.
 */
package unnamed;

import java.util.Vector;

public final class ItemMenu2 extends ListPanel {
   MenuItem menuButton;
   private MenuItem backButton;
   public static ItemMenu2 instance;
   int selectedCount;
   public int selectedIndex3;
   private int itemCount = 0;
   private int columns = 8;
   Vector items = new Vector();
   private ItemInfo selectedItem;
   /**
    * The scroll fields are static, so all instances share them and they keep their values between
    * visits.
    */
   private static int scrollTargetY;
   static int scrollY;
   private static int scrollFraction;
   private static int scrollDelta;
   private static int maxScroll;
   private String detailText;
   boolean dirty = false;
   private String subtitle;
   boolean showPopup;
   private ScrollState scrollState = new ScrollState(0, 1);
   int popupValue = 1;
   private int pageCount;
   private int dragStartScroll = 0;
   private boolean dragging = false;
   private int gridWidth;
   private int gridHeight;
   private int cellSize;
   private MenuItem closeButton;

   public ItemMenu2() {
      int w = GameCanvas.screenWidth;
      int h = GameCanvas.screenHeight - Screen.barHeight - 40;
      // Inherited fields serve as layout values here: width becomes the panel's left x,
      // scrollOffset its height (at least 180) and selectedIndex its top y, centred on screen.
      this.rowHeight = (w - 96) / 32;
      if(this.rowHeight < 4) {
         this.rowHeight = 4;
      }

      this.updateContentWidth();
      this.width = GameCanvas.screenWidth / 2 - this.contentWidth / 2;
      this.scrollOffset = h;
      if(h < 180) {
         this.scrollOffset = 180;
      }

      this.selectedIndex = (GameCanvas.screenHeight - Screen.barHeight) / 2 - this.scrollOffset / 2;
      this.title = Strings.getListTitle();
      this.gridWidth = this.contentWidth - 10;
      this.gridHeight = this.scrollOffset - 70;
      if(GameCanvas.isSmallScreen) {
         this.cellSize = 32;
      } else {
         this.cellSize = 24;
      }

      // Columns fit the content width less 24; a width of 216 with 24-pixel cells gives 8, and any
      // result below 4 is raised to 4.
      this.columns = (this.contentWidth - 24) / this.cellSize;
      if(this.columns < 4) {
         this.columns = 4;
      }

      // The close button is created once here and reused as the middle button on each rebuild.
      this.closeButton = new MenuItem(Strings.selectLabel(), new TurnAdvanceAction(this));
   }

   private void rebuild() {
      this.selectedIndex3 = 0;
      this.isDirty = false;
      if(this.items.size() == 0) {
         ItemListScreen2.scrollY = 0;
      }

      this.items = EquipScreen.allEquips;
      // pageCount is the number of grid rows, rounded up, so 17 items in 8 columns make 3.
      this.pageCount = this.items.size() / this.columns;
      if(this.items.size() % this.columns != 0) {
         ++this.pageCount;
      }

      this.middleButton = this.closeButton;
      this.backButton = new MenuItem("Menu", new ItemMenuAction(this));
      this.menuButton = new MenuItem(Strings.getMenuLabel(), new PendingFlushTask(this));
      this.rightButton = new MenuItem(Strings.backLabel(), new ToggleFlagTask(this));
      // updateDetails indexes the list, so it is skipped when the list is empty.
      if(this.items.size() != 0) {
         this.updateDetails();
      }

   }

   @Override
   public final void paint(Painter g) {
      super.paint(g);
      int borderLeft = GameCanvas.screenWidth / 2 - this.gridWidth / 2;
      int borderTop = this.selectedIndex + 29;
      g.setColor(3832504);
      g.drawRoundRect(GameCanvas.screenWidth / 2 - this.gridWidth / 2, this.selectedIndex + 23, this.gridWidth, this.gridHeight + 10, 6, 6);
      g.fillRect(borderLeft, borderTop, this.gridWidth, this.gridHeight);
      // Items are drawn in content coordinates shifted up by the current scroll.
      g.translate(0, -scrollY);
      g.setColor(16767817);
      int gridW = this.columns * this.cellSize;
      int startX = borderLeft + (this.gridWidth - gridW) / 2;
      int gridX = 0;
      int gridY = 0;

      // Cells are filled row by row, and each 16-pixel icon is centred in its cell; a 24-pixel
      // cell gives a 4-pixel inset.
      for(int i = 0; i < this.items.size(); ++i) {
         g.setColor(16767817);
         ItemInfo item = (ItemInfo)this.items.elementAt(i);
         int cellY = this.cellSize;
         int cellStartX = startX + gridX * cellY;
         int cellStartY = borderTop + gridY * cellY;
         int itemX = cellStartX + (cellY - 16) / 2;
         int itemY = cellStartY + (cellY - 16) / 2;
         if(i == this.selectedIndex3) {
            g.drawOval(cellStartX, cellStartY, cellY, cellY);
            if(!GameCanvas.isSmallScreen) {
               // On larger screens, painting the selected cell sets the scroll target that centres
               // its row in the grid, and update eases towards that target.
               scrollTargetY = cellStartY + this.cellSize / 2 - (this.gridHeight / 2 + borderTop);
            }
         }

         if(item.selected) {
            g.setColor(5612786);
            g.drawOval(itemX, itemY, 16, 16);
         }

         item.draw(g, itemX, itemY);
         if(!item.locked && item.extraPoints != null) {
            int validPoints = 0;

            // Entries equal to -1 are not counted; one dot per remaining entry is drawn at fixed
            // spots around the icon, up to ten.
            for(int p = 0; p < item.extraPoints.length; ++p) {
               if(item.extraPoints[p] != -1) {
                  ++validPoints;
               }
            }

            if(validPoints > 0) {
               if(i == this.selectedIndex3) {
                  g.setColor(16777215);
               } else {
                  g.setColor(16767817);
               }

               int[][] dotsPositions = new int[][]{{itemX + 1, itemY - 2}, {itemX + 7, itemY - 2}, {itemX + 13, itemY - 2}, {itemX + 18, itemY + 4}, {itemX + 18, itemY + 10}, {itemX + 13, itemY + 17}, {itemX + 7, itemY + 17}, {itemX + 1, itemY + 17}, {itemX - 3, itemY + 10}, {itemX - 3, itemY + 4}};
               int dotsToDraw = Math.min(validPoints, 10);

               for(int d = 0; d < dotsToDraw; ++d) {
                  g.drawOval(dotsPositions[d][0], dotsPositions[d][1], 2, 2);
               }
            }
         }

         ++gridX;
         if(gridX == this.columns) {
            ++gridY;
            gridX = 0;
         }
      }

      g.fillRect(0, 0, 1000, 1000);
      // Undoes the remaining vertical translation so the footer text is drawn in screen
      // coordinates.
      g.translate(0, -g.getTranslatedY());
      Unit up = Config.player;
      String unitStats = Strings.playerStatsLabel() + ": " + GameUtil.formatMillis(up.lastTime) + " " + Strings.getMaxLabel() + "-" + GameUtil.formatMillis(up.level) + " " + Strings.getUnitLabel();
      Fonts.metrics.drawAligned(g, unitStats, GameCanvas.screenWidth / 2, this.selectedIndex + this.scrollOffset - 18, 3);
      Fonts.metrics.drawAligned(g, this.subtitle, GameCanvas.screenWidth / 2, this.selectedIndex + this.scrollOffset - 36, 3);
      if(this.showPopup) {
         int boxX = GameCanvas.screenWidth / 2;
         int boxY = GameCanvas.screenHeight / 2;
         Screen.drawPanel(boxX - 75, boxY - 30, 150, 60, g);
         Fonts.metrics.drawAligned(g, Strings.getPopupTitle(), GameCanvas.centerX, boxY - 15, 2);
         Fonts.metrics.drawAligned(g, this.popupValue + " " + Strings.getPopupSuffix(), boxX, boxY + 3, 2);
         Image tile = CharacterSelectScreen.tileImages[3];
         // The frame counter modulo 3 shifts the two tiles back and forth by up to 2 pixels.
         GameUtil.drawClipped(g, tile, 0, 0, 13, 11, 4, boxX - 40 + GameCanvas.frameCounter % 3, boxY + 5, 0);
         GameUtil.drawClipped(g, CharacterSelectScreen.tileImages[3], 0, 0, 13, 11, 7, boxX + 30 - GameCanvas.frameCounter % 3, boxY + 5, 0);
      }

      this.renderBase(g);
   }

   @Override
   public final void show() {
      super.show();
      // show and enter both rebuild, so the list and buttons come from EquipScreen.allEquips each
      // time the screen appears.
      this.rebuild();
   }

   @Override
   public final void enter(Screen prev) {
      super.enter(prev);
      this.rebuild();
   }

   @Override
   public final void update() {
      super.update();
      this.items = EquipScreen.allEquips;
      this.itemCount = this.items.size();
      if(this.itemCount != 0) {
         // maxScroll is negative when all rows fit. The upper clamp then makes scrollY negative,
         // and the lower clamp brings it back to 0.
         maxScroll = this.pageCount * this.cellSize - this.gridHeight;
         if(scrollY != scrollTargetY) {
            // Moves a quarter of the remaining distance per call, carrying a 4-bit fraction. From
            // 0 towards 100, the first step adds 400 >> 4 = 25; the next adds 300 >> 4 = 18 and
            // keeps 12 as carry.
            scrollDelta = scrollTargetY - scrollY << 2;
            int newScrollY = scrollFraction + scrollDelta;
            scrollY += newScrollY >> 4;
            scrollFraction = newScrollY & 15;
         }

         if(scrollY > maxScroll) {
            scrollY = maxScroll;
         }

         if(scrollY < 0) {
            scrollY = 0;
         }

         if(this.showPopup) {
            this.leftButton = null;
         } else {
            this.leftButton = this.backButton;
         }

      }
   }

   @Override
   public final void handleInput() {
      super.handleInput();
      if(this.items.size() != 0) {
         if(!this.showPopup) {
            // Keys 4 and 6 step one item back or forward and wrap around. Keys 8 and 2 jump a
            // whole row and clamp at the ends instead of wrapping.
            if(GameCanvas.keyPressedState[4]) {
               GameCanvas.keyPressedState[4] = false;
               --this.selectedIndex3;
               if(this.selectedIndex3 < 0) {
                  this.selectedIndex3 = this.itemCount - 1;
               }

               this.updateDetails();
            }

            if(GameCanvas.keyPressedState[6]) {
               GameCanvas.keyPressedState[6] = false;
               ++this.selectedIndex3;
               if(this.selectedIndex3 > this.itemCount - 1) {
                  this.selectedIndex3 = 0;
               }

               this.updateDetails();
            }

            if(GameCanvas.keyPressedState[8]) {
               GameCanvas.keyPressedState[8] = false;
               this.selectedIndex3 += this.columns;
               if(this.selectedIndex3 > this.itemCount - 1) {
                  this.selectedIndex3 = this.itemCount - 1;
               }

               this.updateDetails();
            }

            if(GameCanvas.keyPressedState[2]) {
               GameCanvas.keyPressedState[2] = false;
               this.selectedIndex3 -= this.columns;
               if(this.selectedIndex3 < 0) {
                  this.selectedIndex3 = 0;
               }

               this.updateDetails();
            }

            // While the pointer is pressed, the scroll target follows the drag distance from the
            // scroll position at the start of the drag, clamped to the scrollable range.
            if(GameCanvas.pointerPressed) {
               if(!this.dragging) {
                  this.dragStartScroll = scrollY;
                  this.dragging = true;
               }

               scrollTargetY = this.dragStartScroll + (GameCanvas.pointerPressY - GameCanvas.pointerY);
               if(scrollTargetY < 0) {
                  scrollTargetY = 0;
               }

               if(scrollTargetY > this.pageCount * this.cellSize - this.gridHeight) {
                  scrollTargetY = this.pageCount * this.cellSize - this.gridHeight;
               }
            }

            // pointerDragged inside the panel ends the drag, and a movement under 10 pixels counts
            // as a tap on a cell.
            if(GameCanvas.pointerDragged && GameCanvas.isPointerInRect(this.width, this.selectedIndex, this.contentWidth, this.scrollOffset)) {
               int dragDelta = GameCanvas.pointerPressY - GameCanvas.pointerY;
               this.dragging = false;
               if(Math.abs(dragDelta) < 10) {
                  int actualGridW = this.columns * this.cellSize;
                  int startX = GameCanvas.screenWidth / 2 - this.gridWidth / 2 + (this.gridWidth - actualGridW) / 2;
                  int startY = this.selectedIndex + 29;
                  int newIndex;
                  if(GameCanvas.pointerX >= startX && GameCanvas.pointerX < startX + actualGridW && GameCanvas.pointerY >= startY && GameCanvas.pointerY < startY + this.gridHeight) {
                     int localX = GameCanvas.pointerX - startX;
                     // Taps are mapped in scrolled content coordinates. With cellSize 24, 8
                     // columns and scrollY 20, a point 50 right of and 30 below the grid origin
                     // lands on column 2, row 2, which is index 18.
                     int localY = GameCanvas.pointerY - startY + scrollY;
                     int colIndex = localX / this.cellSize;
                     int rowIndex = localY / this.cellSize;
                     newIndex = rowIndex * this.columns + colIndex;
                  } else {
                     newIndex = -1;
                  }

                  if(newIndex == -1) {
                     return;
                  }

                  // tapping the already selected cell triggers the middle button
                  if(newIndex == this.selectedIndex3 && this.middleButton != null) {
                     // The middle button runs before the index is reassigned, so it acts on the
                     // item that was already selected.
                     this.middleButton.action.run();
                  }

                  this.selectedIndex3 = newIndex;
                  if(this.selectedIndex3 < 0) {
                     this.selectedIndex3 = 0;
                  }

                  // A tap on an empty cell past the end selects the last item.
                  if(this.selectedIndex3 > this.items.size() - 1) {
                     this.selectedIndex3 = this.items.size() - 1;
                  }

                  this.updateDetails();
               }
            }
         } else {
            ItemInfo item = this.selectedItem2();
            if(GameCanvas.keyPressedState[4] || GameCanvas.pointerDragged && GameCanvas.isPointerInRect(GameCanvas.screenWidth / 2 - 100, GameCanvas.screenHeight / 2 - 100, 100, 200)) {
               GameCanvas.keyPressedState[4] = false;
               // Stacks larger than 5 step down by 5. Reaching 0 or less unselects the item and
               // pins the count at 0.
               if(item.stackCount > 5) {
                  this.popupValue -= 5;
               } else {
                  --this.popupValue;
               }

               if(this.popupValue <= 0) {
                  item.selected = false;
                  this.popupValue = 0;
               }

               item.extraCount = this.popupValue;
            }

            if(GameCanvas.keyPressedState[6] || GameCanvas.pointerDragged && GameCanvas.isPointerInRect(GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2 - 100, 100, 200)) {
               GameCanvas.keyPressedState[6] = false;
               if(item.stackCount > 5) {
                  // Above a stack of 5, the first step goes from 1 to 5 and later steps add 5, and
                  // a step past the stack is undone; a stack of 12 goes 1, 5, 10 and then stays at
                  // 10.
                  this.popupValue += this.popupValue == 1?4:5;
                  if(this.popupValue > item.stackCount) {
                     this.popupValue -= 5;
                  }
               } else if(this.popupValue >= item.stackCount) {
                  this.popupValue = item.stackCount;
               } else {
                  ++this.popupValue;
               }

               item.extraCount = this.popupValue;
               item.selected = true;
            }
         }

      }
   }

   /**
    * Returns the first item whose kind matches, or null if none does.
    */
   public final ItemInfo findItem(int kind) {
      for(int index = 0; index < this.items.size(); ++index) {
         ItemInfo item = (ItemInfo)this.items.elementAt(index);
         new StringBuffer("[fe] DB KEY E= ").append(item.kind);
         if(item.kind == kind) {
            return item;
         }
      }

      return null;
   }

   public final ItemInfo selectedItem2() {
      return this.items.size() != 0?(ItemInfo)this.items.elementAt(this.selectedIndex3):null;
   }

   /**
    * Locked items match id against sellPrice and others against kind. Only the first match is
    * reduced, and it is removed once its count reaches 0. After rebuild or update, items refers to
    * EquipScreen.allEquips, so the removal changes that shared Vector.
    */
   public final void reduceItemCount(int id, int amount) {
      for(int index = 0; index < this.items.size(); ++index) {
         ItemInfo item;
         if((item = (ItemInfo)this.items.elementAt(index)).locked) {
            if(item.sellPrice == id) {
               item.stackCount -= amount;
               if(item.stackCount <= 0) {
                  item.stackCount = 0;
                  this.items.removeElement(item);
               }

               return;
            }
         } else if(item.kind == id) {
            item.stackCount -= amount;
            if(item.stackCount <= 0) {
               item.stackCount = 0;
               this.items.removeElement(item);
            }

            return;
         }
      }

   }

   public final void clearSelection() {
      for(int index = 0; index < this.items.size(); ++index) {
         ((ItemInfo)this.items.elementAt(index)).selected = false;
         ((ItemInfo)this.items.elementAt(index)).extraCount = 0;
      }

      this.selectedCount = 0;
   }

   public final void showMessage(String message) {
      GameCanvas.showDialogTwoButtons(message, new LogoutAction(this), new ResetAction4(this));
   }

   public final void showError(String message) {
      GameCanvas.showDialogTwoButtons(message, new ClearTargetAction(this), new ResetCounterAction(this));
   }

   /**
    * Requires selectedIndex3 to point at an existing item, because elementAt is called without a
    * bounds check.
    */
   public final void updateDetails() {
      this.selectedItem = (ItemInfo)this.items.elementAt(this.selectedIndex3);
      this.detailText = this.selectedItem.describeExtras();
      (new StringBuffer("[fe] equip Detail= ")).append(this.detailText);
      this.subtitle = this.selectedItem.label;
      (new StringBuffer("[fe] ")).append(Strings.getSlotLabel()).append(": ").append(this.selectedItem.expiryDays);
      this.scrollState.offset = 0;
   }
}
