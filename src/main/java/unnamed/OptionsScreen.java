package unnamed;

import java.util.Vector;

/**
 * Màn hình tùy chọn.
 *
 * Hiển thị các tùy chọn:
 * - Tốc độ game (TickSlider)
 * - Âm lượng (TickSlider)
 * - Rung (TickSlider)
 * - Chế độ đồ họa (CyclicOptionWidget)
 * - Chế độ vẽ RGB (ToggleOption)
 * - Chặn lời mời (LabeledItem)
 */
public final class OptionsScreen extends Screen {

   // Nhãn các chế độ đồ họa
   public static String[] optionLabels = Strings.graphicOptionNames();
   /**
    * Always within 0..items.size()-1 once items exist. Both key directions wrap around.
    */
   private int selectedIndex;
   private Vector items;
   public static OptionsScreen current;

   public OptionsScreen() {
      this.items = new Vector();
      this.middleButton = new MenuItem("OK", new ReturnToGameAction());
   }

   @Override
   public final void paint(Painter painter) {
      // Vẽ lại toàn màn hình
      painter.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
      Display.drawBackground(painter);
      Background.draw(painter);
      // Vẽ ảnh nền dưới (lặp ngang mỗi 32px, cách đáy 62px)
      for (int x = 0; x <= GameCanvas.screenWidth; x += 32) {
         painter.drawTexture(CharacterSelectScreen.backgroundImage, x, GameCanvas.screenHeight - 62, 0);
      }
      // Tiêu đề
      Fonts.headingFont.draw(painter, Strings.optionsTitle(), GameCanvas.screenWidth >> 1, 5, 2);
      // GameCanvas.centerX - 50 = tọa độ X bắt đầu cột widget
      // GameCanvas.centerY - 100 = tọa độ Y bắt đầu của danh sách
      int left = GameCanvas.centerX - 50;
      int top = GameCanvas.centerY - 100;
      // Hiệu ứng nhấp nháy mũi tên: tắt 3 trong mỗi 10 frame
      if (GameCanvas.frameCounter % 10 > 2) {
         // Mũi tên trái và phải
         Fonts.symbolFont.draw(painter, "$", GameCanvas.centerX - 65,
                 GameCanvas.centerY - 90 + this.selectedIndex * 35, 0);
         Fonts.symbolFont.draw(painter, "#", GameCanvas.centerX + 53,
                 GameCanvas.centerY - 90 + this.selectedIndex * 35, 0);
      }
      // Vẽ từng tùy chọn
      for (int index = 0; index < this.items.size(); ++index) {
         ((Button) this.items.elementAt(index)).draw(painter, left, top + index * 35, index == this.selectedIndex);
      }

      super.paint(painter);
   }

   /**
    * Khởi tạo màn hình, tạo các widget tùy chọn.
    */
   @Override
   public final void show() {
      // Items are rebuilt on every show, so they pick up freshly loaded settings. selectedIndex is
      // not reset.
      this.items.removeAllElements();
      // Slider tốc độ
      this.items.addElement(new TickSlider("Tốc độ game", GameCanvas.speed, 10) {
         @Override
         public final void release() {
            GameCanvas.speed = this.value;
            GameCanvas.updateFrameDelay();
            GameUtil.saveByte("speed", this.value);
         }
      });

      // Slider âm lượng
      this.items.addElement(new TickSlider(Strings.soundLabel(), GameUtil.loadFirstByte("sound") / 10, 10) {
         @Override
         public final void release() {
            // lưu giá trị nhân 10
            Config.setSoundVolume(this.value * 10);
            Sound2.setVolume(this.value * 10);
            GameUtil.saveByte("sound", this.value * 10);
         }
      });

      // Slider rung
      this.items.addElement(new TickSlider(Strings.vibrateLabel(), GameUtil.loadFirstByte("vibrate"), 10) {
         @Override
         public final void release() {
            GameUtil.saveByte("vibrate", this.value);
         }
      });

      byte mode = GameScreen.mode;
      // -1 means no graphics mode has been chosen yet.
      if (mode == -1) {
         mode = 1;    // giá trị mặc định khi chưa thiết lập
      }

      // Chọn chế độ đồ họa
      this.items.addElement(new CyclicOptionWidget(Strings.graphicLabel(), mode, optionLabels) {
         @Override
         public final void release() {
            GameScreen.mode = (byte) this.selectedIndex;
            GameUtil.saveByte("graphic", this.selectedIndex);
            // Mode 2 drops map objects instead of reloading the scene.
            if (GameScreen.mode != 2) {
               // Chế độ khác 2 → reload bản đồ
               GameScreen.sceneManager.updateMap();
            } else {
               // Chế độ 2 → xóa objects
               MapObjectManager.objects.removeAllElements();
            }
         }
      });

      // Toggle vẽ RGB
      this.items.addElement(new ToggleOption(Strings.drawRgbLabel(), GameUtil.loadFirstByte("drawRGB") == 0) {
         @Override
         public final void release() {
            // checked=true → drawRgb=true → saveByte=0
            // checked=false → drawRgb=false → saveByte=1
            Flags.drawRgb = this.checked;
            GameUtil.saveByte("drawRGB", this.checked ? 0 : 1);
         }
      });

      // Toggle chặn lời mời
      this.items.addElement(new LabeledItem(Strings.blockInviteLabel(), GameUtil.loadFirstByte("blockInvite") == 1) {
         @Override
         public final void release() {
            GameUtil.saveByte("blockInvite", this.checked ? 1 : 0);
         }
      });

      super.show();
   }

   @Override
   public final void update() {
      Background.update();
   }

   @Override
   public final void handleInput() {
      // Di chuyển lên/xuống
      if (GameCanvas.keyPressedState[8]) {
         GameCanvas.keyPressedState[8] = false;
         ++this.selectedIndex;
         if (this.selectedIndex >= this.items.size()) {
            this.selectedIndex = 0;
         }
      } else if (GameCanvas.keyPressedState[2]) {
         GameCanvas.keyPressedState[2] = false;
         --this.selectedIndex;
         if (this.selectedIndex < 0) {
            this.selectedIndex = this.items.size() - 1;
         }
      }
      // Trái/phải để giảm/tăng giá trị slider
      else if (GameCanvas.keyPressedState[4]) {
         GameCanvas.keyPressedState[4] = false;
         // release runs only when onPress reports a change, which persists the new value at once.
         if (((Button) this.items.elementAt(this.selectedIndex)).onPress(-1)) {
            ((Button) this.items.elementAt(this.selectedIndex)).release();
            Screen.clearInput();
         }
      } else if (GameCanvas.keyPressedState[6]) {
         GameCanvas.keyPressedState[6] = false;
         if (((Button) this.items.elementAt(this.selectedIndex)).onPress(1)) {
            ((Button) this.items.elementAt(this.selectedIndex)).release();
            Screen.clearInput();
         }
      }

      // Tương tác chuột
      if (GameCanvas.pointerDragged) {
         int left = GameCanvas.centerX - 50;
         int top = GameCanvas.centerY - 100; // như paint()
         for (int index = 0; index < this.items.size(); ++index) {
            if (((Button) this.items.elementAt(index)).contains(GameCanvas.pointerX, GameCanvas.pointerY, left, index * 35 + top)) {
               this.selectedIndex = index;
               Screen.clearInput();
               break;
            }
         }
      }

      super.handleInput();
   }
}
