/*
 * Dialog that word-wraps a message to the screen width less 50 and paints it centred in a panel
 * near the bottom of the screen, before calling the superclass paint. setup also stores three
 * MenuItems in the inherited button fields. setup must run before paint, which reads the wrapped
 * lines.
 */
package unnamed;

public final class MessageBox extends Widget2 {
    private String[] lines;

    @Override
    public final void paint(Painter painter) {
        // Undoes any translation so the coordinates below are screen-absolute.
        painter.translate(-painter.getTranslatedX(), -painter.getTranslatedY());

        int startY = 0;
        if (GameCanvas.screenHeight < 200) {
            startY = 10;
        }

        int extraHeight = 0;
        // Each line past three raises the panel top by 8 and adds 16 to its height: five lines
        // give 16 and a height of 101.
        if (lines.length > 3) {
            extraHeight = lines.length - 3 << 3;
        }
        Screen.drawPanel(8, GameCanvas.screenHeight - 112 - extraHeight, GameCanvas.screenWidth - 16, 69 + (extraHeight << 1), painter);

        // Starts the block half its height above screenHeight - 70 so the lines centre there. They
        // are drawn 10 pixels higher, except on short screens, where startY cancels that shift.
        int h = GameCanvas.screenHeight - 70 - (this.lines.length * Fonts.textFont.getHeight() >> 1);
        for (int i = 0; i < this.lines.length; i++) {
            Fonts.textFont.drawString(painter, this.lines[i], GameCanvas.centerX, (h + startY) - 10, 2);
            h += Fonts.textFont.getHeight();
        }

        super.paint(painter);
    }

    public final void setup(String text, MenuItem firstItem, MenuItem secondItem, MenuItem thirdItem) {
        this.lines = Fonts.textFont.wrapText(text, GameCanvas.screenWidth - 50);

        this.leftButton = firstItem;
        this.middleButton = secondItem;
        this.rightButton = thirdItem;
    }
}
