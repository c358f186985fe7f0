/*
 * Runs a lobby screen that shows up to eight player slots, the selected map, credits and an item
 * strip, and maps the soft keys to actions depending on the local player's role. The players
 * Vector is indexed by slot, and an entry with id -1 is drawn as empty. setPlayers installs that
 * list and records myIndex, which update later reads to decide the middle command. Each frame,
 * update picks the left, middle and right MenuItems, handleInput moves the selected cell or opens
 * the chat grid, and paint draws every layer before calling super.paint. Images shared by all
 * instances are loaded once in the static initializer, and loadMapImages fills the per-map
 * thumbnails from packed data.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class CharacterSelectScreen extends Screen {
   /**
    * Strip image drawn in 33x8 pieces; paint picks rows 0, 8 or 16 of it for the stage edges.
    */
   private static Image lineImage;
   public static final String[] characterNames = new String[]{"GUNNER", "MISS 6", "ELECTICIAN", "KING KONG", "ROCKETER", "GRANOS", "CHICKY", "TARZAN", "APACHE", "MAGENTA", "LASER GIRL", "COW GIRL"};
   /**
    * Holds references to the first five GameScreen images, copied once at class initialization, so
    * later reassignments in GameScreen.images are not seen here.
    */
   public static Image[] tileImages = new Image[5];
   /**
    * Vertical strip of 12x12 icons; drawIcon selects one by its row.
    */
   private static Image slotFrame;
   public static Image backgroundImage;
   /**
    * Vertical strip of 24x16 frames, one every 16 pixels, read by drawTileRow.
    */
   private static Image tileSheet;
   /**
    * Drawn in place of a map thumbnail when reading mapImages throws.
    */
   private static Image fallbackImage;
   public static Image chatIcon;
   /**
    * Drawn with the rank suffix only when non-zero; setRank also clears every player's enabled
    * flag.
    */
   private int rank;
   /**
    * Id of the player who gets the host label; comparing it with Config.player.id decides which
    * soft keys update offers.
    */
   private int currentPlayer;
   /**
    * Cell index in a four-wide, two-row grid; the arrow keys keep it in 0..7, while a pointer drag
    * sets it straight from the formula in handleInput.
    */
   private int selectedCell;
   /**
    * Counts down by one per update; while it is non-zero the ready button is not placed on the
    * middle key.
    */
   public int pendingWait;
   /**
    * Set by a pointer drag over the slot strip; while true, paint draws the large grid and update
    * gives the soft keys to the chat commands.
    */
   private boolean chatOpen;
   /**
    * Slot-indexed list of Unit entries; outside mode 7, paint reads elements 0 to 7 directly, so
    * the list needs at least eight entries.
    */
   public Vector players = new Vector();
   public Vector spectators = new Vector();
   private int[] slotX = new int[8];
   private int[] slotY = new int[8];
   /**
    * Stays -1 until setPlayers or swapSlots finds the local player; update reads players at this
    * index.
    */
   private int myIndex = -1;
   /**
    * Eight ids drawn by ItemRenderer.drawSlots; -2 marks an empty entry (see initSlotIds).
    */
   public int[] slotIds = new int[8];
   private boolean panelOpen = false;
   private boolean overlayOpen = false;
   /**
    * Used as the x coordinate of the compact slot strip, and headerX below as its y.
    */
   private int headerY = 0;
   private int headerX = 0;
   /**
    * gridX and gridY place the large grid drawn when chatOpen is true, and handleInput uses them
    * for hit-testing.
    */
   private int gridY = 0;
   private int gridX = 0;
   /**
    * Set to 30 by resetCooldown and lowered by one per update until it reaches zero; other classes
    * read it through getCooldown.
    */
   private int cooldown = 0;
   /**
    * Only its length is read here, to find the map name sprite in paint.
    */
   public static byte[] mapIndexes;
   /**
    * Static, so each constructor call replaces the panel shared by all instances; while its text
    * is non-empty it takes over the middle and right keys.
    */
   public static Task menuPanel;
   public static byte credits;
   public static Image[] mapImages;
   public static Image mapFrame;
   /**
    * Index into mapImages and MapObjectManager.objectNames.
    */
   public static byte selectedMap = 0;
   public static Image mapFrameTop;
   public static Image mapFrameBottom;
   /**
    * Mode 7 draws every player at slot 0's position; mode 5 adds the map-name sprite and changes
    * which slots use nameFont.
    */
   public static byte screenMode;
   public static byte[] mapNameCodes;
   /**
    * Grid shown and given input while panelOpen is true.
    */
   public static LevelGrid infoPanel;
   public static Image[] extraImages;
   public static CharacterSelectScreen instance;
   private MenuItem menuButton;
   private MenuItem chatButton;
   private MenuItem firstButton;
   private MenuItem secondButton;
   private MenuItem fifthButton;
   private MenuItem sixthButton;
   private MenuItem seventhButton;
   private MenuItem eighthButton;
   private MenuItem ninthButton;
   private MenuItem tenthButton;
   private MenuItem eleventhButton;
   private MenuItem twelfthButton;
   private MenuItem thirteenthButton;
   private MenuItem fourteenthButton;

   static {
      tileImages[0] = GameScreen.images[0];
      tileImages[1] = GameScreen.images[1];
      tileImages[2] = GameScreen.images[2];
      tileImages[3] = GameScreen.images[3];
      tileImages[4] = GameScreen.images[4];
      slotFrame = GameScreen.rankImage;
      backgroundImage = GameScreen.menuBgImage;
      tileSheet = MapObject.gunIconImage;

      // The three loads share one try block, so if one throws, the images after it are not loaded
      // and stay null.
      try {
         fallbackImage = Image.load("/randomMap.png");
         lineImage = Image.load("/map/line.png");
         chatIcon = Image.load("/iconChat.png");
      } catch (IOException e) {
         e.printStackTrace();
      }

   }

   public CharacterSelectScreen() {
      // Even slots sit on the left edge and odd slots on the right, in two rows at
      // screenHeight-128 and screenHeight-80; on a 240x320 screen slot 1 lands at (216, 192), and
      // paint uses the odd/even split to flip facing.
      this.slotX[0] = 24;
      this.slotY[0] = GameCanvas.screenHeight - 128;
      this.slotX[1] = GameCanvas.screenWidth - 24;
      this.slotY[1] = GameCanvas.screenHeight - 128;
      this.slotX[2] = 62;
      this.slotY[2] = GameCanvas.screenHeight - 80;
      this.slotX[3] = GameCanvas.screenWidth - 62;
      this.slotY[3] = GameCanvas.screenHeight - 80;
      this.slotX[4] = 62;
      this.slotY[4] = GameCanvas.screenHeight - 128;
      this.slotX[5] = GameCanvas.screenWidth - 62;
      this.slotY[5] = GameCanvas.screenHeight - 128;
      this.slotX[6] = 24;
      this.slotY[6] = GameCanvas.screenHeight - 80;
      this.slotX[7] = GameCanvas.screenWidth - 24;
      this.slotY[7] = GameCanvas.screenHeight - 80;
      // Must run before show or paint read slotIds.
      this.initSlotIds();
      // Right-aligns the compact strip, where each column is 18 px wide; with columnCount 4 and
      // width 240 this gives 240 - 77 = 163.
      this.headerY = GameCanvas.screenWidth - (ItemRenderer.columnCount * 18 + 5);
      this.headerX = GameCanvas.screenHeight - (Screen.barHeight + 42) + 5;
      // Centers the 136-px-wide grid area: width 240 gives gridX 52.
      this.gridX = GameCanvas.screenWidth / 2 - 68;
      this.gridY = GameCanvas.screenHeight / 2 - 40;
      menuPanel = new Task();
      menuPanel.x = 2;
      menuPanel.y = GameCanvas.screenHeight - Screen.lineHeight - 25;
      // Small screens lift the panel 20 more pixels.
      if (GameCanvas.isSmallScreen) {
         menuPanel.y = GameCanvas.screenHeight - Screen.lineHeight - 45;
      }

      menuPanel.width = GameCanvas.screenWidth - 4;
      menuPanel.height = Screen.lineHeight + 2;
      menuPanel.active = true;
      this.menuButton = new MenuItem("Menu", new PlayerMenuAction(this));
      this.chatButton = new MenuItem("Chat", new ChatSendAction(this));
      this.firstButton = new MenuItem(Strings.firstButtonLabel(), new ExitToLoginAction(this));
      this.secondButton = new MenuItem(Strings.secondButtonLabel(), new BuildMenuTask(this));
      this.fifthButton = new MenuItem(Strings.fifthButtonLabel(), new UpdateModeTask(this));
      this.sixthButton = new MenuItem(Strings.sixthButtonLabel(), new ApplySettingsAction(this));
      this.seventhButton = new MenuItem(Strings.seventhButtonLabel(), new SeventhButtonAction(this));
      this.eighthButton = new MenuItem(Strings.eighthButtonLabel(), new EighthButtonAction(this));
      this.ninthButton = new MenuItem(Strings.ninthButtonLabel(), new RetryAction(this));
      this.tenthButton = new MenuItem(Strings.closeLabel(), new ShowHideAction(this));
      this.eleventhButton = new MenuItem(Strings.eleventhButtonLabel(), new RemoveAction(this));
      this.twelfthButton = new MenuItem(Strings.twelfthButtonLabel(), new TwelfthButtonAction(this));
      this.thirteenthButton = new MenuItem(Strings.thirteenthButtonLabel(), new ItemSelectAction(this));
      this.fourteenthButton = new MenuItem(Strings.closeLabel(), new CycleSoundModeAction(this));
      // These are only the initial soft keys; update reassigns them every frame.
      leftButton = this.menuButton;
      rightButton = this.ninthButton;
   }

   private void drawSlotLabels(Painter painter, int x, int y) {
      // Passing -1 as the selection hides the highlight while the info panel has focus.
      ItemRenderer.drawSlots(painter, this.slotIds, this.panelOpen ? -1 : this.selectedCell, x, y, false, null);

      // With eight slotIds the four tests match indexes 7, 6, 5 and 4 once each, so exactly four
      // counts are drawn (upgrade slots 15 down to 12), 18 px apart, under the last four cells.
      for(int slot = 0; slot < this.slotIds.length; ++slot) {
         if (slot == this.slotIds.length - 1) {
            drawText(painter, ItemUpgradeScreen.getSlot(15).count, x + 63, y + 28);
         }

         if (slot == this.slotIds.length - 2) {
            drawText(painter, ItemUpgradeScreen.getSlot(14).count, x + 45, y + 28);
         }

         if (slot == this.slotIds.length - 3) {
            drawText(painter, ItemUpgradeScreen.getSlot(13).count, x + 27, y + 28);
         }

         if (slot == this.slotIds.length - 4) {
            drawText(painter, ItemUpgradeScreen.getSlot(12).count, x + 9, y + 28);
         }
      }

   }

   private void drawHeader(Painter painter, int x, int y) {
      // Large layout: a titled panel above the grid, cells 40 px apart, and counts 24 px lower
      // than in the compact strip.
      drawTitledPanel(painter, this.gridY - 40, 4, 120, Strings.panelTitle());
      ItemRenderer.drawSlots(painter, this.slotIds, this.panelOpen ? -1 : this.selectedCell, x, y, true, null);

      for(int slot = 0; slot < this.slotIds.length; ++slot) {
         if (slot == this.slotIds.length - 1) {
            drawText(painter, ItemUpgradeScreen.getSlot(15).count, x + 129, y + 52);
         }

         if (slot == this.slotIds.length - 2) {
            drawText(painter, ItemUpgradeScreen.getSlot(14).count, x + 89, y + 52);
         }

         if (slot == this.slotIds.length - 3) {
            drawText(painter, ItemUpgradeScreen.getSlot(13).count, x + 49, y + 52);
         }

         if (slot == this.slotIds.length - 4) {
            drawText(painter, ItemUpgradeScreen.getSlot(12).count, x + 9, y + 52);
         }
      }

   }

   /**
    * Clears all entries to -2, then gives the first four the ids 0, 0, 1 and 1.
    */
   private void initSlotIds() {
      for(int slot = 0; slot < this.slotIds.length; ++slot) {
         this.slotIds[slot] = -2;
      }

      this.slotIds[0] = 0;
      this.slotIds[1] = 0;
      this.slotIds[2] = 1;
      this.slotIds[3] = 1;
   }

   /**
    * Picks the icon at row icon*12 of slotFrame; any exception while drawing is caught, so a bad
    * index does not stop the frame.
    */
   public static void drawIcon(Painter painter, int icon, int x, int y, int anchor) {
      try {
         GameUtil.drawClipped(painter, slotFrame, 0, icon * 12, 12, 12, 0, x, y, anchor);
      } catch (Exception e) {
      }

   }

   private static void drawText(Painter painter, int value, int x, int y) {
      Fonts.smallFont.drawString(painter, String.valueOf(value), x, y, 0);
   }

   /**
    * Draws ten 24x16 frames 26 px apart, with frame n read from row n*16; only the first gets an
    * oval that shows one color for six of every ten frames and another for the other four.
    */
   private void drawTileRow(Painter painter, int x, int y) {
      for(int tile = 0; tile < 10; ++tile) {
         if (tile == 0) {
            painter.setColor(GameCanvas.frameCounter % 10 <= 5 ? 16711680 : 16776960);
            painter.drawOval(tile * 26 + x - 1, y - 1, 26, 18);
         }

         GameUtil.drawClipped(painter, tileSheet, 0, tile << 4, 24, 16, 0, x + tile * 26, y, 0);
      }

   }

   /**
    * Sends one short per list entry in slot order, empty entries included.
    */
   public final void sendPlayers() {
      for(int index = 0; index < this.players.size(); ++index) {
         Unit player;
         PacketSender.getInstance().sendDisplayShort((player = (Unit)this.players.elementAt(index)).power);
      }

   }

   /**
    * Only turns the host's flag on; it never clears others, which markCurrentSelected does.
    */
   public final void setCurrentPlayer(int playerId) {
      this.currentPlayer = playerId;

      for(int index = 0; index < this.players.size(); ++index) {
         Unit player;
         if ((player = (Unit)this.players.elementAt(index)).id == this.currentPlayer) {
            player.enabled = true;
         }
      }

   }

   /**
    * Frees the slot in place: the entry stays in the list with id -1, so other players keep their
    * indexes.
    */
   public final void clearSlot(int playerId) {
      for(int index = 0; index < this.players.size(); ++index) {
         Unit player;
         if ((player = (Unit)this.players.elementAt(index)).id == playerId) {
            player.id = -1;
            player.enabled = false;
         }
      }

   }

   public final void setRank(int newRank) {
      this.rank = newRank;

      for(int index = 0; index < this.players.size(); ++index) {
         ((Unit)this.players.elementAt(index)).enabled = false;
      }

   }

   /**
    * Returns the first entry with a matching id, or null; searching for -1 returns the first empty
    * slot.
    */
   public final Unit findPlayer(int playerId) {
      for(int index = 0; index < this.players.size(); ++index) {
         Unit player;
         if ((player = (Unit)this.players.elementAt(index)).id == playerId) {
            return player;
         }
      }

      return null;
   }

   public final Unit findPlayerById(int playerId) {
      for(int index = 0; index < this.players.size(); ++index) {
         Unit player;
         if ((player = (Unit)this.players.elementAt(index)).id == playerId) {
            return player;
         }
      }

      return null;
   }

   /**
    * Leaves the host as the only enabled entry.
    */
   public final void markCurrentSelected() {
      for(int index = 0; index < this.players.size(); ++index) {
         Unit player;
         if ((player = (Unit)this.players.elementAt(index)).id == this.currentPlayer) {
            player.enabled = true;
         } else {
            player.enabled = false;
         }
      }

   }

   /**
    * Returns -1 when no entry matches; swapSlots and drawSlotText use the result unchecked, so
    * they need an id that is present.
    */
   private int indexOfSlot(int playerId) {
      for(int index = 0; index < this.players.size(); ++index) {
         if (((Unit)this.players.elementAt(index)).id == playerId) {
            return index;
         }
      }

      return -1;
   }

   /**
    * Moves the entry to newIndex, replacing whatever was there, and puts a fresh Unit at the old
    * index; moving the player at 2 to 5 leaves a new Unit at 2. If newIndex equals the current
    * index, the second step overwrites the moved entry.
    */
   public final void swapSlots(int playerId, byte newIndex) {
      int oldIndex = this.indexOfSlot(playerId);
      Vector list;
      (list = this.players).setElementAt(list.elementAt(oldIndex), newIndex);
      this.players.setElementAt(new Unit(), oldIndex);
      // Keeps myIndex pointing at the local player so update reads the right entry.
      if (playerId == Config.player.id) {
         this.myIndex = newIndex;
      }
   }

   public static int[] newZeroSlots() {
      return new int[]{0, 0, 0, 0, 0, 0, 0, 0};
   }

   /**
    * Returns an independent array, so callers cannot change slotIds through it.
    */
   public final int[] getSlotIdsCopy() {
      int length = this.slotIds.length;
      int[] copy = new int[length];

      for(int index = 0; index < length; ++index) {
         copy[index] = this.slotIds[index];
      }

      return copy;
   }

   @Override
   public final void onKeyPressed(int keyCode) {
      // Forwards keys to the menu panel only while no other screen is set as current.
      if (GameCanvas.currentScreen == null) {
         menuPanel.onKeyPressed(keyCode);
      }

   }

   @Override
   public final void paint(Painter painter) {
      // Layers are drawn back to front: backdrop and stage art, players, map and credit info, the
      // local player's stats, the slot strip, optional grid, panel and overlay, the menu panel,
      // and finally super.paint.
      Display.drawBackground(painter);

      int index;
      for(index = 0; index < GameCanvas.screenWidth; index += 32) {
         painter.drawTexture(backgroundImage, index, GameCanvas.screenHeight - 111, 0);
      }

      Background.draw(painter);
      // On small screens the stage art is drawn 20 px higher; the translation is reset at the next
      // translate call.
      if (GameCanvas.isSmallScreen) {
         painter.translate(0, -15);
         painter.translate(0, -5);
      }

      painter.setColor(12965614);
      painter.drawOval(0, GameCanvas.screenHeight - 96, GameCanvas.screenWidth, 45);

      // Draws screenWidth / lineImage width segments, starting one segment in at x = 33.
      for(index = 0; index < GameCanvas.screenWidth / lineImage.getWidth(); ++index) {
         GameUtil.drawClipped(painter, lineImage, 0, 16, 33, 8, 0, (index + 1) * 33, GameCanvas.screenHeight - 96, 0);
      }

      painter.drawOval(0, GameCanvas.screenHeight - 68, GameCanvas.screenWidth, 68);
      painter.drawOval(0, GameCanvas.screenHeight - 108, 75, 45);
      painter.drawOval(GameCanvas.screenWidth - 75, GameCanvas.screenHeight - 108, 75, 45);
      painter.setColor(6985149);
      painter.drawLine(-1, GameCanvas.screenHeight - 108, 76, 45);
      painter.drawLine(GameCanvas.screenWidth - 76, GameCanvas.screenHeight - 108, 76, 45);
      painter.setColor(9289);
      painter.drawFilledRect(76, GameCanvas.screenHeight - 108, 76, GameCanvas.screenHeight - 63);
      painter.drawFilledRect(GameCanvas.screenWidth - 77, GameCanvas.screenHeight - 108, GameCanvas.screenWidth - 77, GameCanvas.screenHeight - 63);

      for(index = 0; index < GameCanvas.screenWidth; ++index) {
         GameUtil.drawClipped(painter, lineImage, 0, 16, 33, 8, 0, index * 33, GameCanvas.screenHeight - 68, 0);
      }

      painter.setColor(6985149);
      painter.drawFilledRect(0, GameCanvas.screenHeight - 60, GameCanvas.screenWidth, GameCanvas.screenHeight - 60);

      for(index = 0; index < 2; ++index) {
         GameUtil.drawClipped(painter, lineImage, 0, 16, 33, 8, 0, index * 33, GameCanvas.screenHeight - 116, 0);
         GameUtil.drawClipped(painter, lineImage, 0, 16, 33, 8, 0, GameCanvas.screenWidth - index * 33, GameCanvas.screenHeight - 116, 24);
      }

      GameUtil.drawClipped(painter, lineImage, 0, 0, 33, 8, 0, 66, GameCanvas.screenHeight - 116, 0);
      GameUtil.drawClipped(painter, lineImage, 0, 8, 33, 8, 0, GameCanvas.screenWidth - 66, GameCanvas.screenHeight - 116, 24);
      // Subtracting the current y offset resets the vertical translation to zero.
      painter.translate(0, -painter.getTranslatedY());
      if (GameCanvas.isSmallScreen) {
         painter.translate(0, -15);
      }

      int spriteX;
      // Outside mode 7 the eight fixed slots are read directly by index.
      if (screenMode != 7) {
         for(index = 0; index < 8; ++index) {
            Unit player;
            if ((player = (Unit)this.players.elementAt(index)).id != -1) {
               // Odd slots are on the right: the sprite moves 2 px left and uses facing 0 instead
               // of 2.
               boolean oddSlot = index % 2 != 0;
               byte gunId = player.kind;
               spriteX = this.slotX[index] + (oddSlot ? -2 : 2);
               int spriteY = this.slotY[index] + (GameCanvas.isSmallScreen ? 8 : 13);
               Soldier.drawGunSprite(painter, gunId, 5, spriteX, spriteY, oddSlot ? 0 : 2, player.leftArea);
               player.draw(painter, this.slotX[index] + (oddSlot ? -2 : 2), this.slotY[index] + (GameCanvas.isSmallScreen ? 8 : 13), oddSlot ? 0 : 2);
               if (player.image != null) {
                  painter.drawTexture(player.image, this.slotX[index] - 18, this.slotY[index] - (Screen.barHeight - 4), 0);
               }

               drawIcon(painter, player.slot, this.slotX[index], this.slotY[index] - 15, 3);
               (screenMode != 5 && !oddSlot ? Fonts.nameFont : Fonts.smallFont).drawString(painter, player.name, this.slotX[index], this.slotY[index] + 15, 2);
               // The host label and "ok" share the same spot; "ok" is shown only for enabled
               // players who are not the host.
               if (player.enabled && player.id != this.currentPlayer) {
                  Fonts.textFont.drawString(painter, "ok", this.slotX[index], this.slotY[index] - 32, 2);
               }

               if (player.id == this.currentPlayer) {
                  Fonts.textFont.drawString(painter, Strings.hostLabel(), this.slotX[index], this.slotY[index] - 32, 2);
               }
            }
         }
      } else {
         // every player is drawn at the first slot position
         for(index = 0; index < this.players.size(); ++index) {
            Unit player;
            if ((player = (Unit)this.players.elementAt(index)).id != -1) {
               // Even with one shared position, the list index still chooses facing and font.
               boolean oddSlot = index % 2 != 0;
               byte gunId = player.kind;
               spriteX = this.slotX[0] + (oddSlot ? -2 : 2);
               int spriteY = this.slotY[0] + (GameCanvas.isSmallScreen ? 8 : 13);
               Soldier.drawGunSprite(painter, gunId, 5, spriteX, spriteY, oddSlot ? 0 : 2, player.leftArea);
               player.draw(painter, this.slotX[0] + (oddSlot ? -2 : 2), this.slotY[0] + (GameCanvas.isSmallScreen ? 8 : 13), oddSlot ? 0 : 2);
               if (player.image != null) {
                  painter.drawTexture(player.image, this.slotX[0] - 18, this.slotY[0] - (Screen.barHeight - 4), 0);
               }

               drawIcon(painter, player.slot, this.slotX[0], this.slotY[0] - 15, 3);
               (oddSlot ? Fonts.smallFont : Fonts.nameFont).drawString(painter, player.name, this.slotX[0], this.slotY[0] + 15, 2);
               if (player.enabled && player.id != this.currentPlayer) {
                  Fonts.textFont.drawString(painter, "ok", this.slotX[0], this.slotY[0] - 32, 2);
               }

               if (player.id == this.currentPlayer) {
                  Fonts.textFont.drawString(painter, Strings.hostLabel(), this.slotX[0], this.slotY[0] - 32, 2);
               }
            }
         }
      }

      if (GameCanvas.screenHeight > 220) {
         try {
            // The sprite index is mapIndexes.length - (mapType - selectedMap); with length 10,
            // mapType 12 and map 5 it is 3. Any exception here skips the sprite.
            if (screenMode == 5) {
               spriteX = mapIndexes.length - (MapObjectManager.mapType - selectedMap);
               Soldier.drawGunSprite(painter, mapNameCodes[spriteX], GameCanvas.frameCounter % 10 <= 5 ? 1 : 0, GameCanvas.screenWidth / 2, GameCanvas.screenHeight - 95 - (GameCanvas.isSmallScreen ? 4 : 0), 2, null);
            }
         } catch (Exception e) {
         }
      }

      painter.translate(0, -painter.getTranslatedY());
      // There are three layouts: short and narrow screens get text lines at y 10, 25 and 40; short
      // and wide screens get a framed thumbnail left of center; taller screens get text at y 85
      // and 100 and a thumbnail drawn further down.
      if (GameCanvas.screenHeight < 300) {
         if (GameCanvas.screenWidth <= 300) {
            Fonts.textFont.drawString(painter, Strings.creditsLabel() + ": " + credits, GameCanvas.centerX, 10, 2);
            Fonts.textFont.drawString(painter, ListScreen.status, GameCanvas.centerX, 25, 2);
            Fonts.textFont.drawString(painter, selectedMap + 1 + ". " + MapObjectManager.objectNames[selectedMap], GameCanvas.centerX, 40, 2);
         } else {
            painter.setColor(16777215);
            painter.drawOval(GameCanvas.centerX - 88, 13, 76, 46);

            try {
               Fonts.textFont.drawString(painter, Strings.creditsLabel() + ": " + credits, GameCanvas.centerX, 12, 0);
               Fonts.textFont.drawString(painter, ListScreen.status, GameCanvas.centerX, 27, 0);
               Fonts.textFont.drawString(painter, selectedMap + 1 + ". " + MapObjectManager.objectNames[selectedMap], GameCanvas.centerX, 42, 0);
               if (mapImages[selectedMap] != null) {
                  painter.drawTexture(mapImages[selectedMap], GameCanvas.centerX - 50, 36, 3);
               }
            } catch (Exception e) {
               // Reached when mapImages is null or selectedMap is out of range.
               painter.drawTexture(fallbackImage, GameCanvas.centerX - 50, 36, 3);
            }

            painter.drawTexture(mapFrame, GameCanvas.centerX - 50, 36, 3);
            if (this.rank != 0) {
               Fonts.textFont.drawString(painter, this.rank + Strings.rankSuffix(), GameCanvas.screenWidth / 2, 65, 3);
            }
         }

         if (GameCanvas.screenWidth < 200 && this.rank != 0) {
            Fonts.textFont.drawString(painter, this.rank + Strings.rankSuffix(), GameCanvas.screenWidth / 2, 60, 3);
         }
      } else {
         Fonts.textFont.drawString(painter, Strings.creditsLabel() + ": " + credits, GameCanvas.centerX, 85, 2);
         Fonts.textFont.drawString(painter, ListScreen.status, GameCanvas.centerX, 100, 2);
         if (this.rank != 0) {
            Fonts.textFont.drawString(painter, this.rank + Strings.rankSuffix(), GameCanvas.screenWidth / 2, 120, 3);
         }
      }

      Unit me;
      // Uses Config.player itself, not its entry in the players list.
      String rankText = (me = Config.player).lastTime + Strings.rankSuffix();
      Fonts.infoFont.drawString(painter, "Lvl " + me.frame + "  " + rankText, 6, GameCanvas.screenHeight - Screen.barHeight - 35, 0);
      AbilityMenu.drawHeader(painter, 5, GameCanvas.screenHeight - Screen.barHeight - 20);
      if (GameCanvas.screenWidth > 200) {
         // Centers the cup between x = 105 and the strip's x; headerY 163 gives (58 / 2) + 105 =
         // 134.
         index = (this.headerY - 105) / 2 + 105;
         painter.drawTexture(Screen.cupImage, index, GameCanvas.screenHeight - Screen.barHeight - 26, 3);
         Fonts.textFont.drawString(painter, String.valueOf(me.health), index, GameCanvas.screenHeight - Screen.barHeight - 17, 3);
      }

      this.drawSlotLabels(painter, this.headerY, this.headerX);
      if (GameCanvas.screenHeight > 300) {
         painter.setColor(16777215);
         painter.drawOval(GameCanvas.centerX - 38, 13, 76, 46);

         try {
            if (mapImages[selectedMap] != null) {
               painter.drawTexture(mapImages[selectedMap], GameCanvas.centerX, 36, 3);
               Fonts.textFont.drawString(painter, selectedMap + 1 + ". " + MapObjectManager.objectNames[selectedMap], GameCanvas.centerX, 70, 2);
            }
         } catch (Exception e) {
            painter.drawTexture(fallbackImage, GameCanvas.centerX, 36, 3);
            Fonts.textFont.drawString(painter, "Unknow", GameCanvas.centerX, 70, 2);
         }

         painter.drawTexture(mapFrame, GameCanvas.centerX, 36, 3);
      }

      if (this.chatOpen) {
         this.drawHeader(painter, this.gridX, this.gridY);
      }

      if (this.panelOpen) {
         // Subtraction binds before the shift, so this centers the grid: width 240 with gridWidth
         // 180 gives 30.
         index = GameCanvas.screenWidth - infoPanel.gridWidth >> 1;
         spriteX = (GameCanvas.screenHeight - Screen.barHeight) / 2;
         drawTitledPanel(painter, spriteX - 80, GameCanvas.isSmallScreen ? 4 : 3, GameCanvas.isSmallScreen ? 138 : 118, Strings.panelTitle());
         infoPanel.render(index, spriteX - 55, painter, ItemUpgradeScreen.collectCounts());
         index = GameCanvas.screenWidth / 2;
         spriteX = spriteX - 80 + (GameCanvas.isSmallScreen ? 115 : 95);
         Fonts.infoFont.drawString(painter, ItemUpgradeScreen.getSlot(infoPanel.selected).name, index, spriteX, 3);
      }

      if (this.overlayOpen) {
         // The overlay places the tile row left of the strip and an animated sprite just right of
         // it, showing frame 4 for three of every five frames.
         this.drawTileRow(painter, this.headerY - 72, this.headerX - 20);
         index = this.headerY + ItemRenderer.columnCount * 18 + 12;
         spriteX = this.headerX + 30;
         byte frame = (byte)(GameCanvas.frameCounter % 5 <= 2 ? 4 : 5);
         Soldier.drawGunSprite(painter, 0, frame, index, spriteX, 2, null);
      }

      // Removes every translation and clip first, so the menu panel and soft keys are not shifted
      // by the small-screen offsets.
      painter.translate(-painter.getTranslatedX(), -painter.getTranslatedY());
      painter.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
      // This is the same non-empty test that update uses to give the soft keys to the panel.
      if (!menuPanel.getText().equals("")) {
         menuPanel.paint(painter);
      }

      if (GameCanvas.isSmallScreen) {
         painter.drawTexture(chatIcon, 30, 10, 0);
      }

      super.paint(painter);
   }

   @Override
   public final void show() {
      super.show();
      // Slot marks are re-adjusted every time the screen is shown, not only once.
      this.slotIds = ItemUpgradeScreen.adjustSlotMarks(this.slotIds);
      Soldier.busy = false;
      if (GameScreen.instance != null) {
         GameScreen.releaseResources();
      }

   }

   @Override
   public final void update() {
      // Both counters stop at zero and never go negative.
      if (this.pendingWait > 0) {
         --this.pendingWait;
      }

      if (this.cooldown > 0) {
         --this.cooldown;
      }

      for(int index = 0; index < this.players.size(); ++index) {
         Unit player;
         // Null entries are skipped here, unlike in paint.
         if ((player = (Unit)this.players.elementAt(index)) != null) {
            player.updateKeys();
         }
      }

      int index;
      // With no menu text the keys depend on role: the host gets eighthButton on the right; others
      // get seventhButton, or eighthButton in mode 7, labelled as ready once their own entry is
      // enabled.
      if (menuPanel.getText().equals("")) {
         leftButton = this.menuButton;
         rightButton = this.ninthButton;
         if (this.currentPlayer == Config.player.id) {
            (rightButton = this.eighthButton).label = Strings.eighthButtonLabel();
         } else {
            if (screenMode != 7) {
               rightButton = this.seventhButton;
            } else {
               rightButton = this.eighthButton;
            }

            this.seventhButton.label = Strings.seventhButtonLabel();

            for(index = 0; index < this.players.size(); ++index) {
               Unit player;
               if ((player = (Unit)this.players.elementAt(index)).id == Config.player.id && player.enabled) {
                  this.seventhButton.label = Strings.seventhButtonReadyLabel();
                  if (this.pendingWait == 0) {
                     middleButton = this.seventhButton;
                  } else {
                     middleButton = null;
                  }
               }
            }

            // This check runs after the ready-label loop and overrides the middleButton chosen
            // there. A non-host who is already enabled gets no center command, and every other
            // case gets thirteenthButton. It reads players at myIndex, so myIndex must already
            // point at the local player's entry, as set by setPlayers or swapSlots.
            if (this.currentPlayer != Config.player.id && ((Unit)this.players.elementAt(this.myIndex)).enabled) {
               middleButton = null;
            } else {
               middleButton = this.thirteenthButton;
            }
         }

         // The panel or overlay clears both side keys and then puts fourteenthButton back on the
         // right.
         boolean overlay = this.overlayOpen;
         if (overlay || this.panelOpen) {
            rightButton = null;
            leftButton = null;
         }

         if (this.panelOpen || overlay) {
            rightButton = this.fourteenthButton;
         }

         // Chat is tested last, so it wins: with the panel and chat both open, left is null,
         // middle is thirteenthButton and right is tenthButton.
         if (this.chatOpen) {
            middleButton = this.thirteenthButton;
            rightButton = this.tenthButton;
            leftButton = null;
         }
      } else {
         // While the menu panel has text, the left key keeps whatever it held before.
         middleButton = this.chatButton;
         rightButton = menuPanel.button;
      }

      // These three update every frame, whichever branch ran above.
      menuPanel.update();
      infoPanel.updateScroll();
      Background.update();
   }

   @Override
   public final void handleInput() {
      if (GameCanvas.pointerDragged) {
         // A drag over the strip area opens the large grid.
         if (GameCanvas.isPointerInRect(this.headerY - 10, this.headerX - 10, 300, 50)) {
            this.chatOpen = true;
         }

         if (this.chatOpen && !this.panelOpen && GameCanvas.isPointerInRect(this.gridX - 30, this.gridY - 30, 220, 140)) {
            // cells are 40 pixels wide, four to a row
            int cell = (GameCanvas.pointerX - (this.gridX - 10)) / 40 + ((GameCanvas.pointerY - (this.gridY - 10)) / 40 << 2);
            // With gridX 52, gridY 120 and the pointer at (100, 170): (100-42)/40 = 1 and
            // ((170-110)/40) << 2 = 4, so the cell is 5. Dragging over the selected cell again
            // runs the middle command, which update sets to thirteenthButton while chat is open.
            if (this.selectedCell != cell) {
               this.selectedCell = cell;
            } else {
               middleButton.action.run();
            }
         }
      }

      if (this.panelOpen) {
         infoPanel.handleInput();
      }

      // Indexes 2, 8, 4 and 6 move by -4, +4, -1 and +1, and the else-if chain handles only one of
      // them per frame; while the panel is open the cell stays put.
      boolean[] keys = GameCanvas.keyPressedState;
      if (keys[2]) {
         if (!this.panelOpen && (this.selectedCell -= 4) < 0) {
            this.selectedCell = 0;
         }
      } else if (keys[8]) {
         if (!this.panelOpen && (this.selectedCell += 4) > 7) {
            this.selectedCell = 7;
         }
      } else if (keys[4]) {
         if (!this.panelOpen && --this.selectedCell < 0) {
            this.selectedCell = 7;
         }
      } else if (keys[6] && !this.panelOpen && ++this.selectedCell % 4 == 0) {
         this.selectedCell = 0;
      }

      // This area covers the chat icon drawn at (30, 10) on small screens.
      if (GameCanvas.pointerDragged && GameCanvas.isPointerInRect(30, 0, 50, 50)) {
         menuPanel.activate();
      }

      super.handleInput();
      // Clearing after super.handleInput means a press is handled only once.
      Screen.clearInput();
   }

   /**
    * Returns an empty string when no entry has that id.
    */
   public final String getNameOfSlot(int playerId) {
      for(int index = 0; index < this.players.size(); ++index) {
         Unit player;
         if ((player = (Unit)this.players.elementAt(index)).id == playerId) {
            return player.name;
         }
      }

      return "";
   }

   /**
    * Keeps a reference to the caller's Vector rather than a copy, so later changes through either
    * side are shared. If the local player is not in the list, myIndex keeps its old value.
    */
   public final void setPlayers(int hostId, int newRank, Vector list) {
      this.rank = newRank;
      this.players = list;
      this.setCurrentPlayer(hostId);

      for(int index = 0; index < list.size(); ++index) {
         if (((Unit)list.elementAt(index)).id == Config.player.id) {
            this.myIndex = index;
            break;
         }
      }

   }

   public final void setSlot(int index, Unit player) {
      this.players.setElementAt(player, index);
   }

   public final void drawSlotText(int playerId, String text, int unused) {
      // The bubble appears 10 px above the slot found by list index; an unknown id gives -1 and
      // the array access throws.
      int index = this.indexOfSlot(playerId);
      (new TextBubble()).show(90, this.slotX[index], this.slotY[index] - 10, text);
   }

   /**
    * Replaces LevelSelectScreen2.instance with a new object, then sizes mapImages to mapType and
    * looks up objectKeys[i] + ".png" for each map, so objectKeys needs at least mapType entries.
    */
   public static void loadMapImages(byte[] data) {
      LevelSelectScreen2.instance = new LevelSelectScreen2();
      mapImages = new Image[MapObjectManager.mapType];
      (new StringBuffer("[jg] MM.NUMBMAP= ")).append(MapObjectManager.mapType);
      ResourceLoader loader = new ResourceLoader(data);

      for(int index = 0; index < MapObjectManager.mapType; ++index) {
         (new StringBuffer("[jg] i= ")).append(MapObjectManager.objectKeys[index]);
         mapImages[index] = loader.getEntry(MapObjectManager.objectKeys[index] + ".png");
      }

      mapFrame = loader.getEntry("khungmap.png");
   }

   /**
    * These static accessors let the action classes read and change private state. hideOverlay,
    * resetCooldown and closeChat use fixed values whatever argument is passed: the overlay and
    * chat are always closed, and the cooldown is always set to 30 update ticks.
    */
   public static void hideOverlay(CharacterSelectScreen screen, boolean value) {
      screen.overlayOpen = false;
   }

   public static int getMyIndex(CharacterSelectScreen screen) {
      return screen.myIndex;
   }

   public static MenuItem getFirstButton(CharacterSelectScreen screen) {
      return screen.firstButton;
   }

   public static MenuItem getSecondButton(CharacterSelectScreen screen) {
      return screen.secondButton;
   }

   public static MenuItem getEleventhButton(CharacterSelectScreen screen) {
      return screen.eleventhButton;
   }

   public static MenuItem getTwelfthButton(CharacterSelectScreen screen) {
      return screen.twelfthButton;
   }

   public static MenuItem getNinthButton(CharacterSelectScreen screen) {
      return screen.ninthButton;
   }

   public static int getCooldown(CharacterSelectScreen screen) {
      return screen.cooldown;
   }

   public static int getRank(CharacterSelectScreen screen) {
      return screen.rank;
   }

   public static int getSelectedCell(CharacterSelectScreen screen) {
      return screen.selectedCell;
   }

   public static boolean isPanelOpen(CharacterSelectScreen screen) {
      return screen.panelOpen;
   }

   public static boolean isOverlayOpen(CharacterSelectScreen screen) {
      return screen.overlayOpen;
   }

   public static MenuItem getFifthButton(CharacterSelectScreen screen) {
      return screen.fifthButton;
   }

   public static int getCurrentPlayer(CharacterSelectScreen screen) {
      return screen.currentPlayer;
   }

   public static void resetCooldown(CharacterSelectScreen screen, int value) {
      screen.cooldown = 30;
   }

   public static void closeChat(CharacterSelectScreen screen, boolean value) {
      screen.chatOpen = false;
   }

   public static void setPanelOpen(CharacterSelectScreen screen, boolean value) {
      screen.panelOpen = value;
   }

   public static MenuItem getSixthButton(CharacterSelectScreen screen) {
      return screen.sixthButton;
   }
}
