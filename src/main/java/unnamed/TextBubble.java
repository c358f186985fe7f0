/*
 * A timed text bubble kept in GameCanvas.overlays. show wraps the text to the 60-unit width, sizes
 * and places the box above the given point, and calls register. execute counts the timer down and
 * removes the bubble at zero, and handle draws the box, the chat image and each centred line.
 */
package unnamed;

public final class TextBubble extends Task2 {
    private static Image image = GameScreen.chatImage;
    private int drawX;
    private int drawY;
    private int height;
    private int timer;
    private int width = 60;
    private int left;
    private int top;
    private String[] lines;

    @Override
    public final void execute() {
        // A timer of zero or less is never counted down, so such a bubble stays in overlays.
        if (this.timer > 0) {
            this.timer--;
            if (this.timer == 0) {
                GameCanvas.overlays.removeElement(this);
            }
        }
    }

    @Override
    public final void handle(Painter g) {
        g.setColor(16711553);
        g.drawOval(this.left, this.top, this.width, this.height);

        g.setColor(0x000000);
        g.drawLine(this.left, this.top, this.width, this.height);

        g.drawTexture(image, this.drawX, this.drawY, 0);

        int rowspacing = 10;
        int linePos = this.top + 2;
        for (int i = 0; i < lines.length; i++) {
            Fonts.renderer.drawString(g, lines[i], this.left + this.width / 2, linePos, 2);
            linePos += rowspacing;
        }

    }

    public final void show(int timer, int x, int y, String text) {
        int wrapW = this.width;
        this.lines = Fonts.textWrapper.wrap(text, wrapW);
        // Example: three wrapped lines at (100, 100) give height 34, drawX 98, drawY 96, left 68
        // and top 62.
        this.height = lines.length * 10 + 4;
        this.drawX = x - 2;
        this.drawY = y - 4;
        this.left = this.drawX - this.width / 2;
        this.top = this.drawY - this.height;
        this.timer = timer;
        super.register();
    }
}
