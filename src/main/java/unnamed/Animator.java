package unnamed;

/**
 * Animation layer painted last, over the overlays, while enabled: a ring of eight dots at the
 * screen centre with one lit dot going round, shown during waits.
 */
public final class Animator {
    public boolean enabled;
    private int step;

    public void update() {
        // The lit dot moves on one position per update and wraps after the eighth.
        this.step = (this.step + 1) % 8;
    }

    public void draw(Painter painter) {
        for (int i = 0; i < 8; ++i) {
            int angle = i * 45;
            // The value is multiplied by 12 and shifted right by 10, so a trig value of 1024 puts
            // the dot 12 px from the centre.
            int x = GameCanvas.centerX + (GameUtil.cosDegrees(angle) * 12 >> 10);
            int y = GameCanvas.centerY + (GameUtil.sinDegrees(angle) * 12 >> 10);
            painter.setColor(i == this.step ? 16768329 : 6457531);
            painter.drawOval(x - 2, y - 2, 4, 4);
        }
    }
}
