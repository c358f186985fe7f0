/*
 * Holds a message that, while showing, is wrapped and drawn inside a panel near the bottom of the
 * screen. show and showWithFont turn it on, and showWithFont also swaps the draw font. clear turns
 * it off and drops the text.
 */
package unnamed;

public class TooltipBox {
    private String text;
    private boolean showing;
    private Fonts font;

    public TooltipBox() {
        this.showing = false;
        this.font = Fonts.defaultFont;
    }

    public void draw(Painter screen) {
            if (this.showing && this.text != null) {
                int extra = 0;
                String[] msg = Fonts.defaultFont.wrap(this.text, GameCanvas.screenWidth - 50);
                // Past three lines, the panel's top moves up 8 pixels per extra line and its
                // height grows 16; 5 lines give extra 16, top at screenHeight-128, height 101.
                if (msg.length > 3) extra = (msg.length - 3) << 3;

                Screen.drawPanel(8, GameCanvas.screenHeight - 112 - extra, GameCanvas.screenWidth - 16, 69 + (extra << 1), screen);
                // The block of lines is centered around screenHeight-70, with each line drawn 10
                // pixels above its slot.
                int startY = GameCanvas.screenHeight - 70 - (msg.length * Fonts.defaultFont.getLineHeight() >> 1);

                for (int i = 0; i < msg.length; i++) {
                    this.font.drawString(screen, msg[i], GameCanvas.centerX, startY - 10, 2);
                    startY += this.font.getLineHeight();
                }

            }

    }

    public String getText() {
        return text;
    }

    public void clear() {
        this.showing = false;
        this.text = null;
    }

    public boolean isShowing() {
        return this.showing;
    }

    public void show(String text) {
        this.text = text;
        this.showing = true;
    }

    public void showWithFont(String text, Fonts font) {
        this.text = text;
        this.font = font;
        this.showing = true;
    }
}
