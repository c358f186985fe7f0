/*
 * Toggle option drawn as "label:" at the given position, with its on or off text 16 lower, placed
 * at GameCanvas.centerX with anchor 2. The selected flag is ignored.
 */
package unnamed;

public abstract class LabeledItem extends ToggleOption {
   public LabeledItem(String label, boolean checked) {
      super(label, checked);
   }

   @Override
   public void draw(Painter painter, int x, int y, boolean selected) {
      Fonts.normal.drawString(painter, this.label + ":", x, y, 0);
      Fonts font = Fonts.normal;
      String state;
      if(this.checked) {
         state = Strings.onLabel();
      } else {
         state = Strings.offLabel();
      }

      int stateX = GameCanvas.centerX;
      int stateY = y + 16;
      int anchor = 2;
      font.drawString(painter, state, stateX, stateY, anchor);
   }
}
