/*
 * Shows one formula entry at a time from items: its result, description lines, amount, required
 * equipment and ingredient rows. Keys 4 and 6 cycle selectedIndex with wrap-around and rebuild the
 * soft buttons. Vertical scrolling eases currentScroll toward targetScroll each frame.
 * targetScroll is set by held keys 8 and 2 or by dragging, and is clamped to 0 through maxScroll,
 * which update recomputes from the selected entry. items must hold at least one FormulaInfo before
 * enter, paint or update, since each of them reads elementAt(selectedIndex).
 */
package unnamed;

import java.util.Vector;

public final class ItemMenu extends Screen {
   public static ItemMenu instance;
   public Screen parentScreen;
   /**
    * Scroll position the view eases toward, in painter units.
    */
   private int targetScroll;
   private int currentScroll;
   /**
    * Remainder of the easing step in sixteenths, carried between frames so small gaps still close.
    */
   private int scrollFraction;
   private int scrollDelta;
   private int maxScroll;
   public Vector items = new Vector();
   public int selectedIndex = 0;
   /**
    * currentScroll at the start of a drag; the drag distance is added to it.
    */
   private int savedScroll = 0;
   private boolean scrollSaved = false;

   @Override
   public final void updateScroll() {
      if(this.currentScroll != this.targetScroll) {
         // The shift binds after the subtraction, so this is the gap times 4, in sixteenths.
         this.scrollDelta = this.targetScroll - this.currentScroll << 2;
         int accumulated = this.scrollFraction + this.scrollDelta;
         // Each frame moves a quarter of the gap. For example, gap 10 gives 40, so the scroll
         // moves 2 and keeps 8; next, gap 8 gives 32+8=40, so it moves 2 again. For negative gaps,
         // >> rounds down and &15 keeps 0 to 15, so accumulated always equals 16 times the step
         // plus the remainder.
         this.currentScroll += accumulated >> 4;
         this.scrollFraction = accumulated & 15;
      }

   }

   @Override
   public final void paint(Painter painter) {
      Display.drawBackground(painter);
      // Everything below is drawn shifted up by currentScroll.
      int translateY = -this.currentScroll;
      painter.translate(0, translateY);
      FormulaInfo info = (FormulaInfo)this.items.elementAt(this.selectedIndex);
      Fonts.title.drawString(painter, Strings.formulaTitle(), GameCanvas.screenWidth / 2, 5, 3);
      ItemInfo item = info.result;
      if(item != null) {
         Fonts.small.drawString(painter, item.label, GameCanvas.screenWidth / 2, 30, 3);
         ItemInfo shown = info.result;
         // The result icon sits 10 to the right of the centred label's right edge.
         shown.draw(painter, GameCanvas.screenWidth / 2 + Fonts.small.stringWidth(shown.label) / 2 + 10, 30);
      }

      for(int line = 0; line < info.details.length; ++line) {
         Fonts.normal.drawString(painter, info.details[line], GameCanvas.screenWidth / 2, line * 18 + 50, 3);
      }

      // The amount line, equipment row and ingredient rows are placed at fixed offsets below
      // detailHeight, the bottom of the description text.
      Fonts.normal.drawString(painter, Strings.amountLabel() + ": " + Config.player.frame + "/" + info.levelRequire, GameCanvas.screenWidth / 2, info.detailHeight + 53, 3);
      info.requiredEquip.draw(painter, GameCanvas.screenWidth / 2 - 78, info.detailHeight + 70);
      Fonts.small.drawString(painter, "1x " + info.requiredEquip.label, GameCanvas.screenWidth / 2 - 55, info.detailHeight + 71, 0);
      Fonts.small.drawString(painter, info.owned?"1/1":"0/1", GameCanvas.screenWidth / 2 + 70, info.detailHeight + 71, 3);

      // Each ingredient row is 18 below the previous one, with the icon at +97 and the text at
      // +89. A null icon is skipped while its text still draws. materialNames and materialCounts
      // must be at least as long as materialIcons.
      for(int ingredient = 0; ingredient < info.materialIcons.length; ++ingredient) {
         Image icon = info.materialIcons[ingredient];
         if(icon != null) {
            painter.drawTexture(icon, GameCanvas.screenWidth / 2 - 70, info.detailHeight + 97 + ingredient * 18, 3);
         }

         Fonts.small.drawString(painter, info.materialNames[ingredient], GameCanvas.screenWidth / 2 - 55, info.detailHeight + 89 + ingredient * 18, 0);
         Fonts.small.drawString(painter, info.materialCounts[ingredient], GameCanvas.screenWidth / 2 + 70, info.detailHeight + 89 + ingredient * 18, 3);
      }

      super.paint(painter);
   }

   @Override
   public final void enter(Screen parent) {
      // Keeps the parent and builds buttons for the current selection before showing.
      this.parentScreen = parent;
      this.rebuildButtons();
      super.show();
   }

   @Override
   public final void update() {
      this.updateScroll();
      FormulaInfo info = (FormulaInfo)this.items.elementAt(this.selectedIndex);
      // Total height is the shown entry's text height plus 18 per ingredient plus 105, minus the
      // visible area; the result is never below 0.
      this.maxScroll = info.detailHeight + info.materialIcons.length * 18 + 105 - (GameCanvas.screenHeight - Screen.barHeight - 25);
      // For example, detailHeight 100 with 3 ingredients needs 259; with screenHeight 320 and
      // barHeight 40 the visible area is 255, so maxScroll is 4.
      if(this.maxScroll < 0) {
         this.maxScroll = 0;
      }

   }

   @Override
   public final void handleInput() {
      super.handleInput();
      if(GameCanvas.keyPressedState[4]) {
         // The pressed flag is cleared on use, so one press moves one step; index 0 wraps to the
         // last entry.
         GameCanvas.keyPressedState[4] = false;
         --this.selectedIndex;
         if(this.selectedIndex < 0) {
            this.selectedIndex = this.items.size() - 1;
         }

         // The buttons depend on the new entry's finished flag.
         this.rebuildButtons();
      }

      if(GameCanvas.keyPressedState[6]) {
         GameCanvas.keyPressedState[6] = false;
         ++this.selectedIndex;
         if(this.selectedIndex > this.items.size() - 1) {
            this.selectedIndex = 0;
         }

         this.rebuildButtons();
      }

      // Holding key 8 scrolls 20 per frame up to maxScroll; holding key 2 scrolls back 20 per frame
      // down to the top.
      if(GameCanvas.keyDownState[8]) {
         this.targetScroll += 20;
         if(this.targetScroll > this.maxScroll) {
            this.targetScroll = this.maxScroll;
         }
      }

      if(GameCanvas.keyDownState[2]) {
         this.targetScroll -= 20;
         if(this.targetScroll < 0) {
            this.targetScroll = 0;
         }
      }

      if(GameCanvas.pointerPressed) {
         // The saved position is set once per drag; scrollSaved is reset when the pointer is released.
         if(!this.scrollSaved) {
            this.savedScroll = this.currentScroll;
            this.scrollSaved = true;
         }

         // Dragging upward increases the scroll; pressing at y 200 and moving to 150 gives
         // savedScroll+50.
         this.targetScroll = this.savedScroll + (GameCanvas.pointerPressY - GameCanvas.pointerY);
         if(this.targetScroll < 0) {
            this.targetScroll = 0;
         }

         if(this.targetScroll > this.maxScroll) {
            this.targetScroll = this.maxScroll;
         }
      } else {
         this.scrollSaved = false;
      }

   }

   /**
    * Vector.elementAt throws ArrayIndexOutOfBoundsException for an index outside items.
    */
   public final FormulaInfo getItem(int index) {
      return (FormulaInfo)this.items.elementAt(index);
   }

   /**
    * Replaces all three soft buttons on each call; the middle button is null unless the selected
    * entry is finished.
    */
   public final void rebuildButtons() {
      this.rightButton = new MenuItem(Strings.refreshLabel(), new OwnerRefreshAction(this));
      this.leftButton = new MenuItem("Menu", new ListAction(this));
      if(((FormulaInfo)this.items.elementAt(this.selectedIndex)).finished) {
         this.middleButton = new MenuItem(Strings.useLabel(), new ItemUseAction(this));
      } else {
         this.middleButton = null;
      }

   }

   public final void addItem(FormulaInfo info) {
      this.items.addElement(info);
   }
}
