/*
 * Base for the game's screens. It holds three soft-key buttons, runs their actions from key states
 * or bottom-bar taps in handleInput, and draws their labels in paint. updateScroll eases
 * currentScroll toward targetScroll. enter and show make the screen GameCanvas.activeScreen and
 * clear all key state, and enter also records the previous screen as parent. Static helpers draw
 * the bottom bar, framed panels, a tabbed titled panel and a bobbing background icon from images
 * loaded once in the static initializer; subclasses supply update.
 */
package unnamed;

import java.io.IOException;

public abstract class Screen {
   public static boolean inputLocked = false;
   public static boolean inTransition = false;
   public static boolean hasFocus = false;
   public static boolean isNxPlatform;
   /**
    * Counts drawBackground calls; every fifth call flips bobDirection.
    */
   private static int frameCounter = 0;
   public static boolean isPaused;
   public static final int lineHeight;
   /**
    * Width of each soft-key tap zone, taken from the main font's width of a fixed sample string.
    */
   private static int textWidth;
   public static int barHeight;
   private static Image tabImageFirst;
   private static Image tabImageMid;
   private static Image tabImageThird;
   private static Image tabImageFourth;
   private static Image tabImageFifth;
   private static Image cornerImage;
   private static Image leverUpImage;
   public static Image cupImage;
   public static Image crossImage;
   public static Image checkImage;
   public static Image coinIcon;
   /**
    * Always 1 or -1 after class initialization; it offsets the background icon's y.
    */
   static int bobDirection;
   public Screen parent;
   public MenuItem leftButton;
   public MenuItem middleButton;
   public MenuItem rightButton;
   public int targetScroll;
   public int currentScroll;
   /**
    * Remainder carried between updateScroll calls.
    */
   private int scrollFrac;
   private int scrollStep;
   public boolean isDirty = false;

   public Screen() {
      // Every construction rewrites the shared isNxPlatform flag; a missing property counts as
      // false.
      String platform = System.getProperty("microedition.platform");
      isNxPlatform = platform != null && platform.indexOf("NX") == 0;
   }

   public static void drawTopBar(Painter painter) {
      // Placed along the bottom edge: every shape is anchored at screenHeight - barHeight.
      int height = barHeight;
      int barSize = height;
      painter.setColor(12965614);
      painter.drawOval(0, GameCanvas.screenHeight - height, GameCanvas.screenWidth, barSize);
      painter.setColor(3158064);
      painter.drawFilledRect(0, GameCanvas.screenHeight - height, GameCanvas.screenWidth, GameCanvas.screenHeight - height);
      painter.setColor(16777215);
      painter.drawFilledRect(0, GameCanvas.screenHeight - height + 1, GameCanvas.screenWidth, GameCanvas.screenHeight - height + 1);
   }

   public static void drawPanel(int x, int y, int width, int height, Painter painter) {
      painter.fillRect(0, 0, 1000, 1000);
      painter.setColor(12965614);
      painter.drawOval(x + 5, y + 5, width - 10, height - 10);
      painter.setColor(6457531);
      painter.drawLine(x + 6, y + 6, width - 13, height - 13);
      painter.drawTexture(cornerImage, x, y, 0);
      // the remaining three corners reuse the same image, transformed
      GameUtil.drawClipped(painter, cornerImage, 0, 0, 14, 14, 5, x + width, y, 24);
      GameUtil.drawClipped(painter, cornerImage, 0, 0, 14, 14, 3, x + width, y + height, 40);
      GameUtil.drawClipped(painter, cornerImage, 0, 0, 14, 14, 6, x, y + height, 36);
      // The edges start and stop 14 pixels in from each end, matching the 14 by 14 corner region
      // copied above.
      painter.setColor(3158064);
      painter.drawFilledRect(x + 14, y, x + width - 14, y);
      painter.drawFilledRect(x, y + 14, x, y + height - 14);
      painter.drawFilledRect(x + width - 1, y + 14, x + width - 1, y + height - 14);
      painter.drawFilledRect(x + 14, y + height - 1, x + width - 14, y + height - 1);
      painter.setColor(6457531);
      painter.drawOval(x + 14, y + 1, width - 28, 4);
      painter.drawOval(x + 14, y + height - 6, width - 28, 4);
      painter.drawOval(x + 1, y + 14, 4, height - 28);
      painter.drawOval(x + width - 6, y + 14, 4, height - 28);
      painter.setColor(4678279);
      painter.drawLine(x + 14, y + 1, width - 28, 4);
      painter.drawLine(x + 14, y + height - 6, width - 28, 4);
      painter.drawLine(x + 1, y + 14, 4, height - 28);
      painter.drawLine(x + width - 6, y + 14, 4, height - 28);
   }

   public static void drawTitledPanel(Painter painter, int y, int tabCount, int height, String title) {
      // Each tab adds 32 pixels to a 56-pixel base: 3 tabs give 96 + 56 = 152, so left =
      // screenWidth / 2 - 76 and the tabs start at left + 23.
      int tabsWidth = tabCount << 5;
      int panelWidth = tabsWidth + 56;
      int halfWidth = panelWidth / 2;
      int left = GameCanvas.screenWidth / 2 - halfWidth;
      painter.setColor(12965614);
      int bodyTop = y + 20;
      int bodyWidth = tabsWidth + 55;
      painter.drawOval(left, bodyTop, bodyWidth, height - 25);
      painter.setColor(3158064);
      painter.drawLine(left, y + 10, bodyWidth, height - 15);
      painter.drawTexture(tabImageFirst, left, y, 0);

      for(int tab = 0; tab < tabCount; ++tab) {
         painter.drawTexture(tabImageMid, left + 23 + (tab << 5), y, 0);
      }

      int tabsLeft = left + 23;
      painter.drawTexture(tabImageThird, tabsLeft + tabsWidth, y, 0);
      int bottom = y + height;
      painter.drawTexture(tabImageFourth, left, bottom - tabImageFourth.getHeight(), 0);
      int right = panelWidth + left;
      painter.drawTexture(tabImageFifth, right - tabImageFifth.getWidth(), bottom - tabImageFifth.getHeight(), 0);
      painter.setColor(12965614);
      int bodyBottom = bottom - 5;
      painter.drawOval(tabsLeft, bodyBottom, tabsWidth + 10, 5);
      painter.setColor(3158064);
      painter.drawFilledRect(tabsLeft, bottom - 1, right - 23, bottom - 1);
      painter.setColor(8620444);
      painter.drawFilledRect(tabsLeft, bottom - 2, right - 23, bottom - 2);
      painter.setColor(8620444);
      painter.drawFilledRect(left + 1, bodyTop, left + 1, bodyBottom);
      painter.drawFilledRect(right - 2, bodyTop, right - 2, bodyBottom);
      // A title box is drawn only for a non-null, non-empty title, centred on the panel and 10
      // pixels wider than the text.
      if (title != null && !title.equals("")) {
         painter.setColor(12965614);
         int titleWidth = Fonts.buttonFont.stringWidth(title);
         int titleCenter = left + halfWidth;
         int boxLeft = titleCenter - titleWidth / 2 - 5;
         painter.drawOval(boxLeft, y + 1, titleWidth + 10, 18);
         painter.setColor(6985149);
         painter.drawLine(boxLeft, y + 1, titleWidth + 10, 17);
         Fonts.buttonFont.drawString(painter, title, titleCenter, y + 3, 2);
      }

   }

   // button: 0 = left, 1 = right, anything else = middle
   public static boolean isButtonTapped(byte button) {
      // Reacts only while GameCanvas.pointerDragged is set. Each zone is textWidth wide and
      // barHeight tall along the bottom: left-aligned, right-aligned or centred.
      if (GameCanvas.pointerDragged) {
         if (button == 0) {
            if (GameCanvas.isPointerInRect(0, GameCanvas.screenHeight - barHeight, textWidth, barHeight)) {
               return true;
            }
         } else if (button == 1) {
            if (GameCanvas.isPointerInRect(GameCanvas.screenWidth - textWidth, GameCanvas.screenHeight - barHeight, textWidth, barHeight)) {
               return true;
            }
         } else if (GameCanvas.isPointerInRect(GameCanvas.screenWidth - textWidth >> 1, GameCanvas.screenHeight - barHeight, textWidth, barHeight)) {
            return true;
         }
      }

      return false;
   }

   public static void drawBackground(Painter painter) {
      painter.fillRect(0, 0, 1000, 1000);
      painter.translate(-painter.getTranslatedX(), -painter.getTranslatedY());
      // bobDirection flips every 5 calls, so the icon sits at y 6 and y 4 in turn.
      ++frameCounter;
      if (frameCounter == 5) {
         frameCounter = 0;
         bobDirection = -bobDirection;
      }

      painter.drawTexture(leverUpImage, 5, 5 + bobDirection, 0);
   }

   public static void clearInput() {
      // Loops over keyPressedState's length and also clears keyDownState, so both arrays must be
      // at least that long.
      for(int index = 0; index < GameCanvas.keyPressedState.length; ++index) {
         GameCanvas.keyDownState[index] = false;
         GameCanvas.keyPressedState[index] = false;
      }

   }

   public final boolean isActive() {
      return GameCanvas.activeScreen == this;
   }

   public void updateScroll() {
      if (this.currentScroll != this.targetScroll) {
         // Each call moves about half the gap: a target of 80 from 0 gives 320 >> 3 = 40, and the
         // low four bits of the sum carry over.
         this.scrollStep = this.targetScroll - this.currentScroll << 2;
         int accumulated = this.scrollFrac + this.scrollStep;
         this.currentScroll += accumulated >> 3;
         this.scrollFrac = accumulated & 15;
      }

   }

   public void onKeyPressed(int key) {
   }

   public void paint(Painter painter) {
      painter.translate(-painter.getTranslatedX(), -painter.getTranslatedY());
      painter.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
      drawTopBar(painter);
      int bottomMargin;
      // Small screens lift the side labels 12 pixels off the bottom, others 3.
      if (GameCanvas.isSmallScreen) {
         bottomMargin = 12;
      } else {
         bottomMargin = 3;
      }

      // Labels are hidden while an overlay screen is set or the popup is active.
      if (GameCanvas.currentScreen == null && !GameCanvas.popupScreen.active) {
         if (this.leftButton != null) {
            Fonts.mainFont.drawString(painter, this.leftButton.label, 5, GameCanvas.screenHeight - Fonts.mainFont.getHeight() - bottomMargin, 0);
         }

         if (this.middleButton != null) {
            Fonts.mainFont.drawString(painter, this.middleButton.label, GameCanvas.centerX, GameCanvas.screenHeight - barHeight / 2 - 8, 2);
         }

         if (this.rightButton != null) {
            Fonts.mainFont.drawString(painter, this.rightButton.label, GameCanvas.screenWidth - 5, GameCanvas.screenHeight - Fonts.mainFont.getHeight() - bottomMargin, 1);
         }
      }

   }

   public void show() {
      // Unlike enter, this leaves parent unchanged.
      clearInput();
      GameCanvas.activeScreen = this;
   }

   /**
    * Records the given previous screen as parent, then activates this one.
    */
   public void enter(Screen previous) {
      this.parent = previous;
      clearInput();
      GameCanvas.activeScreen = this;
   }

   public void handleInput() {
      // The pressed flag is cleared before the action runs, so the press is handled once; taps
      // leave the pointer state untouched.
      if (GameCanvas.keyPressedState[5] || isButtonTapped((byte)2)) {
         GameCanvas.keyPressedState[5] = false;
         if (this.middleButton != null && this.middleButton.action != null) {
            this.middleButton.action.run();
         }
      }

      // The left button is skipped while key state 5 is held, whether it was triggered by key or
      // by tap.
      if ((GameCanvas.keyPressedState[12] || isButtonTapped((byte)0)) && !GameCanvas.keyDownState[5]) {
         GameCanvas.keyPressedState[12] = false;
         if (this.leftButton != null && this.leftButton.action != null) {
            this.leftButton.action.run();
         }
      }

      // Because && binds tighter than ||, only the tap is blocked while key state 5 is held; key
      // state 13 fires regardless.
      if (GameCanvas.keyPressedState[13] || isButtonTapped((byte)1) && !GameCanvas.keyDownState[5]) {
         GameCanvas.keyPressedState[13] = false;
         if (this.rightButton != null && this.rightButton.action != null) {
            this.rightButton.action.run();
         }
      }

   }

   public abstract void update();

   static {
      // Runs once when the class loads; Fonts.mainFont must already exist, and the bar height is
      // fixed at 20 pixels.
      lineHeight = Fonts.mainFont.getHeight() + 6;
      textWidth = Fonts.mainFont.stringWidth("_TEXT__");
      barHeight = 20;

      // Images load in order inside one try, so a failure leaves that image and every later one
      // null and only prints the stack trace.
      try {
         tabImageFirst = Image.load("/map/tab_1.png");
         tabImageMid = Image.load("/map/tab_2.png");
         tabImageThird = Image.load("/map/tab_3.png");
         tabImageFourth = Image.load("/map/tab_4.png");
         tabImageFifth = Image.load("/map/tab_5.png");
         cornerImage = Image.load("/map/corner.png");
         leverUpImage = Image.load("/lever-up.png");
         cupImage = Image.load("/cup.png");
         crossImage = Image.load("/x.png");
         checkImage = Image.load("/v.png");
         coinIcon = Image.load("/coin.png");
      } catch (IOException e) {
         e.printStackTrace();
      }

      bobDirection = 1;
   }
}
