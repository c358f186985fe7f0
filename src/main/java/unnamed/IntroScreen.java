/*
 * Intro splash driven one update per frame. The first update initializes game objects and starts a
 * fade, and paint then draws one of four 51-pixel strips of the intro image. The strip index
 * climbs while the frame count is below 50 and falls back afterwards. At frame 55 the screen drops
 * the image, shows the login screen and clears its own singleton.
 */
package unnamed;

public final class IntroScreen extends Screen {
    public static IntroScreen instance = new IntroScreen();
    private boolean fading;
    private int frame = 0;
    private boolean first = true;
    private int fadeStep = 0;

    @Override
    public final void paint(Painter g) {
        g.setColor(7852799);
        g.drawOval(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        if (this.fading) {
            GameUtil.drawClipped(g, Display.introImage, 0, this.fadeStep * 51, 71, 51, 0, GameCanvas.screenWidth / 2,
                    GameCanvas.screenHeight / 2, 3);
        }
    }

    @Override
    public final void update() {
        if (this.fading) {
            // The step reaches 3 within three updates and holds there; from frame 50 it drops one
            // per update, and on the fourth drop fading ends, before the frame-55 exit.
            if (this.frame < 50) {
                ++this.fadeStep;
                if (this.fadeStep > 3) {
                    this.fadeStep = 3;
                }
            } else {
                --this.fadeStep;
                if (this.fadeStep < 0) {
                    this.fadeStep = 0;
                    this.fading = false;
                }
            }
        }

        if (this.first) {
            GameCanvas.initObjects();
            this.first = false;
            this.fading = true;
        } else if (this.frame == 55) {
            Display.introImage = null;
            LoginScreen.instance.show();
            instance = null;
            return;
        }

        ++this.frame;
    }
}
