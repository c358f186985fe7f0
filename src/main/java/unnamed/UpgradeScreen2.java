/*
 * Shows one board's upgrade panel through a single shared INSTANCE and runs the upgrade as a small
 * state machine. reset picks a board and sends packet 55 with sub-code 3. setCosts later supplies
 * coin and gem costs, the success rate and the materials, and these unlock the upgrade button. The
 * buttons lead from upgrade (ShowConfirmAction) to confirm (ConfirmUpgradeAction), which checks
 * funds and materials, sends sub-code 1 and starts the spinner. setPending records the result,
 * update applies it after at least 100 ticks, and ResultCloseAction dismisses the result panel.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class UpgradeScreen2 extends Widget2 {

   /**
    * Board being upgraded; while it is null, paint draws only the base widget.
    */
   private BoardInfo bst = null;
   private TooltipBox confirmPanel = new TooltipBox();
   private TooltipBox resultPanel = new TooltipBox();
   /**
    * Mode flags: updateButtons checks animating first, then finished, then confirming.
    */
   private boolean confirming = false;
   private boolean finished = false;
   private boolean animating = false;
   /**
    * Result waiting to be applied: null while none has arrived, true for success, false for
    * failure; finishUpgrade consumes and clears it.
    */
   private Boolean pending = null;

   /**
    * Costs, rate and materials arrive together through setCosts; while both costs are zero, the
    * screen shows a loading text and no upgrade button.
    */
   private int gemCost = 0;
   private int coinCost = 0;
   private ItemData[] materials;
   private double rate = 0.0D;

   /**
    * Shared screen; ExitAction always acts on this object rather than on a screen passed to it.
    */
   public static final UpgradeScreen2 INSTANCE = new UpgradeScreen2();

   private static Image starImg;
   private static SpriteSheet arrowImg;
   private static final int LINE_COLOR = 14540253;

   private static final int SLOT_WIDTH = 24;
   private static final int SLOT_HEIGHT = 20;
   /**
    * Same value as the tick count update waits for before it applies a result.
    */
   private static final int MAX_LEVEL_TICKS = 100;
   // Màu hiệu ứng nâng cấp
   private static final int[] COLORS = new int[]{16777215, 16768329, 16750848, 16737792, 16724736, 16711680};
   // Kích thước chấm
   private static final int[] DOT_SIZES = new int[]{4, 3, 3, 2, 2, 1};
   // Animation tick
   private int animTick = 0;
   // Tọa độ tâm animation
   private int centerX = 0;
   /**
    * Set by paint each frame just below the level line and used as the spinner's centre.
    */
   private int centerY = 0;

   static {
      // If a load fails, the trace is printed and the image stays null; paint checks both images
      // for null before drawing them.
      try {
         starImg = Image.load("/effect/star.png");
         arrowImg = new SpriteSheet(Image.load("/arrow2.png"), 4, 6);
      } catch (IOException e) {
         e.printStackTrace();
      }

   }

   /**
    * Static accessors through which the nested action classes read and change a screen's private
    * state.
    */
   public static TooltipBox getConfirmPanel(UpgradeScreen2 screen) {
      return screen.confirmPanel;
   }

   public static TooltipBox getResultPanel(UpgradeScreen2 screen) {
      return screen.resultPanel;
   }

   public static void setConfirming(UpgradeScreen2 screen, boolean value) {
      screen.confirming = value;
   }

   public static void setFinished(UpgradeScreen2 screen, boolean value) {
      screen.finished = value;
   }

   public static int countMaterial(UpgradeScreen2 screen, int itemId) {
      return screen.countItem(itemId);
   }

   public static void refreshButtons(UpgradeScreen2 screen) {
      screen.updateButtons();
   }

   private void drawStars(Painter painter, int x, int y) {
      if (this.bst != null && this.bst.count != 0) {
         // Centres a row of 24-pixel slots on x: with 3 slots and x = 100, left = 64 and the slots
         // start at 64, 88 and 112.
         int left = x - this.bst.count * 24 / 2;

         // The loop is also bounded by ids.length, so a count larger than the id array stops at
         // the array's end.
         for(int slot = 0; slot < this.bst.count && slot < this.bst.ids.length; ++slot) {
            (new FramedAvatar(this.bst.ids[slot], this.bst.enabled[slot], this.bst.values[slot])).draw(painter, left + slot * 24, y);
         }

      }
   }

   private void drawMaterials(Painter painter, int x, int y) {
      if (this.materials != null && this.materials.length != 0) {
         int count = this.materials.length;
         // Slots are 18 pixels wide with 4-pixel gaps, so the step is 22; for 3 materials
         // totalWidth = 54 + 8 = 62 and the row starts 31 pixels left of x.
         int totalWidth = count * 18 + (count - 1) * 4;
         int left = x - totalWidth / 2;

         for(int index = 0; index < count; ++index) {
            ItemData material = this.materials[index];
            int slotX = left + index * 22;
            int itemId = material.getId();
            int owned = this.countItem(itemId);
            int required = material.getCount();
            painter.setColor(16767817);
            painter.drawRoundRect(slotX, y, 18, 18, 3, 3);
            painter.setColor(2378093);
            painter.drawRoundRectBorder(slotX, y, 17, 17, 3, 3);
            // If the icon is not registered yet, a request for it is sent instead; this runs on
            // every paint, so the request repeats each frame until ImageRegistry contains the id.
            if (ImageRegistry.contains(itemId)) {
               Image icon = ImageRegistry.lookup(itemId);
               if (icon != null) {
                  painter.drawTexture(icon, slotX + 9, y + 9, 3);
               }
            } else {
               PacketSender.getInstance().sendMaterialIcon((byte)1, (short)itemId, (byte)-1);
            }

            // The owned figure is capped at the requirement, so owning 5 of 3 shows 3/3; the font
            // then marks whether enough are owned.
            String text = Math.min(owned, required) + "/" + required;
            if (owned >= required) {
               Fonts.enoughFont.draw(painter, text, slotX + 9, y + 19, 2);
            } else {
               Fonts.lackFont.draw(painter, text, slotX + 9, y + 19, 2);
            }
         }

      }
   }

   private void drawDivider(Painter painter, int x, int y, int width) {
      painter.setColor(14540253);
      int half = width / 2;
      // drawFilledRect is given two end points here, which gives a horizontal line inset 10 pixels
      // at each end: a width of 200 spans x-90 to x+90.
      painter.drawFilledRect(x - half + 10, y, x + half - 10, y);
   }

   private void drawSpinner(Painter painter, int x, int y) {
      int[] colors = COLORS;
      int colorCount = colors.length;

      // Các vòng tròn lan tỏa
      for(int ring = 0; ring < 3; ++ring) {
         // Rings start 20 ticks apart, and a radius of 2*step is drawn only below 60, so ring 0
         // shows on ticks 1 to 29, ring 1 on 21 to 49 and ring 2 on 41 to 69.
         int step = this.animTick - ring * 20;
         int radius = step * 2;
         if (radius > 0 && radius < 60) {
            int fade = 255 - step * 8;
            if (fade > 0) {
               painter.setColor(colors[ring % colorCount]);
               int left = x - radius;
               int top = y - radius;
               // size is twice the radius, so the arc is a circle of that radius centred on x, y;
               // the second arc, inset by one pixel, makes it two pixels thick.
               int size = step * 4;
               painter.drawArc(left, top, size, size, 0, 360);
               painter.drawArc(left + 1, top + 1, size - 2, size - 2, 0, 360);
            }
         }
      }

      // 12 chấm bung ra theo vòng tròn
      for(int dot = 0; dot < 12; ++dot) {
         // Twelve dots spaced 30 degrees apart.
         double angle = (double)dot * 3.141592653589793D * 2.0D / (double)12;
         int spread = this.animTick / 3;
         // distance follows a parabola in spread: it peaks at 15 when spread is 30 (tick 90),
         // falls back to 0 at spread 60, and is clamped to 0 after that. At tick 30, spread 10
         // gives 10 - 100/60 = 9.
         int distance = spread - spread * spread / 60;
         if (distance < 0) {
            distance = 0;
         }

         int dotX = x + (int)(Math.cos(angle) * (double)distance);
         int dotY = y + (int)(Math.sin(angle) * (double)distance);
         // The colour steps every 10 ticks and is offset by the dot index, cycling through COLORS.
         painter.setColor(colors[(this.animTick / 10 + dot) % colorCount]);
         // Dot size starts at 4 on tick 0, shrinks by one every 20 ticks and stays at 1 from tick
         // 60 on.
         int size = DOT_SIZES[0] - this.animTick / 20;
         if (size < 1) {
            size = 1;
         }

         painter.drawOval(dotX - size / 2, dotY - size / 2, size, size);
         // A second small dot trails 5 pixels nearer the centre once the main dot is more than 5
         // pixels out.
         if (distance > 5) {
            distance -= 5;
            int innerX = x + (int)(Math.cos(angle) * (double)distance);
            int innerY = y + (int)(Math.sin(angle) * (double)distance);
            painter.drawOval(innerX - 1, innerY - 1, 2, 2);
         }
      }

      // Dấu thập nhấp nháy ở tâm
      if (this.animTick % 8 < 4) {
         int length = this.animTick % 8 + 8;
         painter.setColor(colors[0]);

         for(int arm = 0; arm < 4; ++arm) {
            int startX;
            int startY;
            int endX;
            int endY;
            // Arms 0 to 3 point up, right, down and left.
            switch(arm) {
            case 0:
               startX = x;
               startY = y - length;
               endX = x;
               endY = y - 2;
               break;
            case 1:
               startX = x + length;
               startY = y;
               endX = x + 2;
               endY = y;
               break;
            case 2:
               startX = x;
               startY = y + length;
               endX = x;
               endY = y + 2;
               break;
            default:
               startX = x - length;
               startY = y;
               endX = x - 2;
               endY = y;
            }

            painter.drawFilledRect(startX, startY, endX, endY);
         }

         painter.drawOval(x - 2, y - 2, 4, 4);
      }

      // Tia lấp lánh ngẫu nhiên
      if (this.animTick % 3 == 0) {
         for(int spark = 0; spark < 5; ++spark) {
            int degrees = (this.animTick * 7 + spark * 73) % 360;
            int distance = (this.animTick + spark * 13) % 20 + 15;
            double angle = (double)degrees * 3.141592653589793D / 180.0D;
            double cos = Math.cos(angle);
            double sin = Math.sin(angle);
            painter.setColor(colors[(this.animTick / 5 + spark) % colorCount]);
            painter.drawOval(x + (int)(cos * (double)distance), y + (int)(sin * (double)distance), 2, 2);
         }

      }
   }

   /**
    * Returns the stackCount of the first entry in EquipScreen.allEquips that is locked and whose
    * sellPrice equals itemId, so only that one entry is counted; it returns 0 when the list is
    * null or nothing matches.
    */
   private int countItem(int itemId) {
      Vector equips = EquipScreen.allEquips;
      if (equips == null) {
         return 0;
      } else {
         for(int index = 0; index < equips.size(); ++index) {
            ItemInfo item = (ItemInfo)equips.elementAt(index);
            if (item.locked && item.sellPrice == itemId) {
               return item.stackCount;
            }
         }

         return 0;
      }
   }

   /**
    * Applies the recorded result once update decides the animation is done. Success raises
    * bst.level locally and sends the sub-code 3 request, and either result sets finished so the OK
    * button appears. A result panel already showing, such as one set by setPendingWithMessage,
    * keeps its text instead of the default one. With no result recorded, only the animation is
    * stopped.
    */
   private void finishUpgrade() {
      this.animating = false;
      this.animTick = 0;
      if (this.pending != null && this.pending) {
         if (this.bst != null) {
            this.bst.level++;
            this.sendUpgradeRequest();
         }

         if (!this.resultPanel.isShowing()) {
            this.resultPanel.show("Nâng cấp thành công!");
         }

         this.finished = true;
      } else if (this.pending != null) {
         if (!this.resultPanel.isShowing()) {
            this.resultPanel.show("Nâng cấp thất bại!");
         }

         this.finished = true;
      }

      // animating is already false, so update will not call this again until startAnimation runs.
      this.pending = null;
      this.updateButtons();
   }

   /**
    * Sends packet 55 with sub-code 3 and the board id; callers make sure bst is not null, and an
    * exception is only printed.
    */
   private void sendUpgradeRequest() {
      PacketBuffer packet = new PacketBuffer((byte)55);

      try {
         packet.getDataOutput().writeByte(3);
         packet.getDataOutput().writeInt(this.bst.id);
         PacketChannel.getInstance().send(packet);
         packet.close();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Rebuilds the three buttons from the flags. It runs on every update, so the buttons are
    * recreated each tick. No button is offered during the animation, so nothing can be dismissed
    * before the result is applied.
    */
   private void updateButtons() {
      if (this.animating) {
         this.leftButton = null;
         this.middleButton = null;
         this.rightButton = null;
      } else {
         if (this.finished) {
            this.leftButton = null;
            this.middleButton = new MenuItem("OK", new ResultCloseAction(this));
            this.rightButton = null;
         } else {
            boolean hasCost = this.coinCost > 0 || this.gemCost > 0;
            if (this.confirming) {
               this.leftButton = new MenuItem(Strings.confirmLabel(), new ConfirmUpgradeAction(this));
               this.middleButton = null;
               this.rightButton = new MenuItem(Strings.cancelLabel(), new CancelUpgradeAction(this));
            } else {
               this.rightButton = new MenuItem(Strings.closeLabel(), new ExitAction((AccessTag) null));
               // The upgrade button needs a board below level 10 and at least one non-zero cost;
               // both costs are zero until setCosts runs, so it stays hidden until then.
               if (this.bst != null && this.bst.level < 10 && hasCost) {
                  this.middleButton = new MenuItem("Nâng cấp", new ShowConfirmAction(this));
               } else {
                  this.middleButton = null;
               }

               this.leftButton = null;
            }
         }

      }
   }

   @Override
   public final void paint(Painter painter) {
      // The current translation is undone so that all drawing below uses screen coordinates.
      int translateX = painter.getTranslatedX();
      int translateY = painter.getTranslatedY();
      painter.translate(-translateX, -translateY);
      int screenWidth = GameCanvas.screenWidth;
      int screenHeight = GameCanvas.screenHeight;
      painter.fillRect(0, 0, screenWidth, screenHeight);
      if (this.bst == null) {
         super.paint(painter);
      } else {
         // Panel height grows with its content: 140 as a base, 46 more for the slot and star rows,
         // and 24 more for materials. With both, it is 210 and panelY = screenHeight/2 - 105; the
         // frame starts 20 pixels above panelY.
         int panelHeight = 140;
         if (this.bst.count > 0) {
            panelHeight += 46;
         }

         if (this.materials != null && this.materials.length > 0) {
            panelHeight += 24;
         }

         int panelX = screenWidth / 2 - 100;
         int panelY = screenHeight / 2 - panelHeight / 2;
         Screen.drawPanel(panelX, panelY - 20, 200, panelHeight, painter);
         int midX = screenWidth / 2;
         // The title badge is 16 pixels wider than its text and centred on midX.
         int titleWidth = Fonts.titleFont.measure("Nâng cấp BST") + 16;
         painter.setColor(3832504);
         painter.drawRoundRect(midX - titleWidth / 2, panelY - 14, titleWidth, 20, 4, 4);
         Fonts.titleFont.draw(painter, "Nâng cấp BST", midX, panelY - 12, 2);
         painter.setColor(StarColors.colorOf(this.bst.stars));
         Fonts.bodyFont.draw(painter, this.bst.name, midX, panelY + 10, 2);
         int y = panelY + 28;
         if (this.bst.count > 0) {
            this.drawStars(painter, midX, y);
            y += 24;
            if (starImg != null) {
               int starWidth = starImg.getWidth();
               // Stars are 2 pixels apart: 3 stars of width 10 span 34 pixels and start 17 pixels
               // left of midX.
               int starsWidth = this.bst.stars * starWidth + (this.bst.stars - 1) * 2;
               int starsLeft = midX - starsWidth / 2;

               for(int star = 0; star < this.bst.stars; ++star) {
                  painter.drawTexture(starImg, starsLeft + star * (starWidth + 2), y, 0);
               }
            }

            y += 18;
            this.drawDivider(painter, midX, y, 200);
            y += 6;
         }

         painter.setColor(0);
         int level = this.bst.level;
         String currentText = TextFormatter.formatOne("+%d", new Integer(level));
         String nextText = TextFormatter.formatOne("+%d", new Integer(level + 1));
         int labelWidth = Fonts.bodyFont.measure("Cấp độ: ");
         int currentWidth = Fonts.bodyFont.measure(currentText);
         int nextWidth = Fonts.bodyFont.measure(nextText);
         // Centres the whole level line on midX: the label, the current level, 20 pixels for the
         // arrow and gap, and the next level. The arrow and the next level are drawn only below
         // level 10; at 10 or more, the current level uses the accent font.
         int textX = midX - (labelWidth + currentWidth + 20 + nextWidth) / 2;
         Fonts.bodyFont.draw(painter, "Cấp độ: ", textX, y, 0);
         textX += labelWidth;
         if (level >= 10) {
            Fonts.accentFont.draw(painter, currentText, textX, y, 0);
         } else {
            Fonts.bodyFont.draw(painter, currentText, textX, y, 0);
         }

         textX += currentWidth + 4;
         if (level < 10 && arrowImg != null) {
            arrowImg.drawTile(0, textX + 6, y + 7, 2, 3, painter);
            Fonts.accentFont.draw(painter, nextText, textX + 16, y, 0);
         }

         y += 20;
         this.centerX = midX;
         // The spinner is centred 40 pixels below the line that follows the level text.
         this.centerY = y + 40;
         boolean hasCoinCost = this.coinCost > 0;
         boolean hasGemCost = this.gemCost > 0;
         boolean hasCost = hasCoinCost || hasGemCost;
         if (this.bst.level < 10) {
            // Below the cap, zero costs mean setCosts has not run yet, so a loading text stands in
            // for the rate, fee and materials.
            if (hasCost) {
               String text = "Tỉ lệ: " + this.rate + "%";
               Fonts.bodyFont.draw(painter, text, midX, y, 2);
               y += 16;
               // The fee line names only the costs that are non-zero.
               if (hasCoinCost && hasGemCost) {
                  text = "Phí: " + GameUtil.formatMillis(this.coinCost) + " xu + " + GameUtil.formatMillis(this.gemCost) + " lượng";
                  Fonts.bodyFont.draw(painter, text, midX, y, 2);
               } else if (hasCoinCost) {
                  text = "Phí: " + GameUtil.formatMillis(this.coinCost) + " xu";
                  Fonts.bodyFont.draw(painter, text, midX, y, 2);
               } else if (hasGemCost) {
                  text = "Phí: " + GameUtil.formatMillis(this.gemCost) + " lượng";
                  Fonts.bodyFont.draw(painter, text, midX, y, 2);
               }

               y += 16;
               if (this.materials != null && this.materials.length > 0) {
                  this.drawMaterials(painter, midX, y);
               }
            } else {
               Fonts.bodyFont.draw(painter, "Đang tải...", midX, y, 2);
            }
         } else {
            Fonts.accentFont.draw(painter, "Đã đạt cấp tối đa!", midX, y, 2);
         }

         // The prompt text is set again on every paint while confirming.
         if (this.confirming) {
            this.confirmPanel.show("Xác nhận nâng cấp?");
            this.confirmPanel.draw(painter);
         }

         // The overlays are drawn after the panel body so they lie on top, and super.paint is
         // drawn last of all.
         if (this.finished) {
            this.resultPanel.draw(painter);
         }

         if (this.animating) {
            this.drawSpinner(painter, this.centerX, this.centerY);
         }

         super.paint(painter);
      }
   }

   @Override
   public final void update() {
      super.update();
      // The buttons are rebuilt every tick so they follow flag changes made by the actions and the
      // setters.
      this.updateButtons();
      if (this.animating) {
         ++this.animTick;
         // The result is applied only once it has arrived and at least 100 ticks have passed;
         // until a result arrives, the animation keeps running.
         if (this.pending != null && this.animTick >= 100) {
            this.finishUpgrade();
         }
      }

   }

   public final BoardInfo getBst() {
      return this.bst;
   }

   public final int getGemCost() {
      return this.gemCost;
   }

   public final int getCoinCost() {
      return this.coinCost;
   }

   public final ItemData[] getMaterials() {
      return this.materials;
   }

   /**
    * Switches to a board and clears every flag, the pending result and both panels, and a non-null
    * board triggers the sub-code 3 request. Costs, rate and materials keep their old values until
    * setCosts is called again.
    */
   public final void reset(BoardInfo board) {
      this.bst = board;
      this.confirming = false;
      this.finished = false;
      this.animating = false;
      this.animTick = 0;
      this.pending = null;
      this.confirmPanel.clear();
      this.resultPanel.clear();
      if (board != null) {
         this.sendUpgradeRequest();
      }

      this.updateButtons();
   }

   /**
    * Supplies the figures shown under the level line; a non-zero cost enables the upgrade button.
    */
   public final void setCosts(int coinCost, int gemCost, double rate, ItemData[] materials) {
      this.coinCost = coinCost;
      this.gemCost = gemCost;
      this.rate = rate;
      this.materials = materials;
      this.updateButtons();
   }

   /**
    * Records the result for update to apply. A result set while not animating is dropped by the
    * next startAnimation, which clears pending.
    */
   public final void setPending(boolean success) {
      this.pending = new Boolean(success);
   }

   /**
    * Shows the message at once; finishUpgrade then keeps it instead of the default text because
    * the panel is already showing.
    */
   public final void setPendingWithMessage(boolean success, String message) {
      this.pending = new Boolean(success);
      this.resultPanel.show(message);
   }

   /**
    * Clears pending, so it must run before the result is recorded; ConfirmUpgradeAction calls it
    * right after sending the request.
    */
   public final void startAnimation() {
      this.animating = true;
      this.animTick = 0;
      this.pending = null;
      this.updateButtons();
   }

   /**
    * Checks coins, then gems, then each material in order. The first shortfall ends confirming,
    * shows its message in the result panel and sets finished, so only OK is offered. The coin cost
    * is compared with Config.player.lastTime and the gem cost with Config.player.level, and a zero
    * cost skips its check.
    */
   public static class ConfirmUpgradeAction implements Action {
      private UpgradeScreen2 screen;

      public ConfirmUpgradeAction(UpgradeScreen2 screen) {
         this.screen = screen;
      }

      @Override
      public final void run() {
         BoardInfo board = this.screen.getBst();
         if (board != null) {
            int coinCost = this.screen.getCoinCost();
            int gemCost = this.screen.getGemCost();
            ItemData[] materials = this.screen.getMaterials();
            if (coinCost > 0 && Config.player.lastTime < coinCost) {
               UpgradeScreen2.setConfirming(this.screen, false);
               UpgradeScreen2.getConfirmPanel(this.screen).clear();
               UpgradeScreen2.getResultPanel(this.screen).show("Không đủ xu!");
               UpgradeScreen2.setFinished(this.screen, true);
               UpgradeScreen2.refreshButtons(this.screen);
            } else if (gemCost > 0 && Config.player.level < gemCost) {
               UpgradeScreen2.setConfirming(this.screen, false);
               UpgradeScreen2.getConfirmPanel(this.screen).clear();
               UpgradeScreen2.getResultPanel(this.screen).show("Không đủ lượng!");
               UpgradeScreen2.setFinished(this.screen, true);
               UpgradeScreen2.refreshButtons(this.screen);
            } else {
               if (materials != null && materials.length > 0) {
                  for(int index = 0; index < materials.length; ++index) {
                     ItemData material = materials[index];
                     int itemId = material.getId();
                     if (UpgradeScreen2.countMaterial(this.screen, itemId) < material.getCount()) {
                        UpgradeScreen2.setConfirming(this.screen, false);
                        UpgradeScreen2.getConfirmPanel(this.screen).clear();
                        UpgradeScreen2.getResultPanel(this.screen).show("Không đủ " + material.getName() + "!");
                        UpgradeScreen2.setFinished(this.screen, true);
                        UpgradeScreen2.refreshButtons(this.screen);
                        return;
                     }
                  }
               }

               // All checks passed: sends packet 55 with sub-code 1 and the board id, leaves
               // confirming and starts the animation that waits for the result.
               UpgradeScreen2.getConfirmPanel(this.screen).clear();
               PacketBuffer packet = new PacketBuffer((byte)55);

               try {
                  packet.getDataOutput().writeByte(1);
                  packet.getDataOutput().writeInt(board.id);
                  PacketChannel.getInstance().send(packet);
                  packet.close();
               } catch (Exception e) {
                  e.printStackTrace();
               }

               UpgradeScreen2.setConfirming(this.screen, false);
               this.screen.startAnimation();
            }
         }
      }
   }

   /**
    * Leaves confirming without sending anything, which brings back the default buttons.
    */
   public static class CancelUpgradeAction implements Action {
      private UpgradeScreen2 screen;

      public CancelUpgradeAction(UpgradeScreen2 screen) {
         this.screen = screen;
      }

      @Override
      public final void run() {
         UpgradeScreen2.setConfirming(this.screen, false);
         UpgradeScreen2.getConfirmPanel(this.screen).clear();
         UpgradeScreen2.refreshButtons(this.screen);
      }
   }

   /**
    * The AccessTag argument is ignored; run always acts on INSTANCE, ending confirming before it
    * clears the current screen.
    */
   public static class ExitAction implements Action {
      public ExitAction(AccessTag tag) {
         this();
      }

      private ExitAction() {
      }

      @Override
      public final void run() {
         UpgradeScreen2 screen = INSTANCE;
         setConfirming(screen, false);
         getConfirmPanel(screen).clear();
         GameCanvas.clearCurrentScreen();
      }

   }

   /**
    * Dismisses the result and brings back the default buttons, including upgrade if the board is
    * still below level 10 and a cost is set.
    */
   public static class ResultCloseAction implements Action {
      private UpgradeScreen2 screen;

      public ResultCloseAction(UpgradeScreen2 screen) {
         this.screen = screen;
      }

      @Override
      public final void run() {
         UpgradeScreen2.setFinished(this.screen, false);
         UpgradeScreen2.getResultPanel(this.screen).clear();
         UpgradeScreen2.refreshButtons(this.screen);
      }
   }

   /**
    * Enters confirming; the next paint shows the prompt, and updateButtons offers confirm and
    * cancel.
    */
   public static class ShowConfirmAction implements Action {
      private UpgradeScreen2 screen;

      public ShowConfirmAction(UpgradeScreen2 screen) {
         this.screen = screen;
      }

      @Override
      public final void run() {
         UpgradeScreen2.setConfirming(this.screen, true);
         UpgradeScreen2.refreshButtons(this.screen);
      }
   }
}
