package unnamed;

import java.io.IOException;

/**
 * The landscape behind the game: as statics, the menu backdrop (sky, far hills, near ground) and
 * the intro and login sprites; as an instance, the scenery of the battle map, stacked from hudY.
 */
public final class Display {
    private static final int SKY_COLOR = 7852799;
    public static Image introImage;
    public static Image spiritImage;
    public static Image ballSprite;
    public static Image cloudSprite;
    public static Image dotSprite;
    public static Image pointerSprite;
    public static Image fenceSprite;
    /** Far hills drawn above the near ground. */
    public static Image topImage;
    public static Image bottomImage;
    /** Decorations of the battle scenery: a strip of square frames, one per spriteId. */
    private static Image decorations;
    /** Battle map: top of the scenery, top of the ground (the liquid line of map kinds 1 and 2), bottom of the scenery. */
    public static int hudY;
    public static int surfaceY;
    public static int bottomY;
    /** Theme of the current battle map; 2 and 10 bring snow. */
    public static int theme;
    private static int waveFrame;
    public int spriteId = -1;
    public int spriteOffset;

    /**
     * Overwrites the shared static theme; update then derives bottomY and surfaceY from hudY,
     * which must already hold this map's value.
     */
    public Display(byte theme) {
        Display.theme = theme;
        this.update();
    }

    /** Draws the sky and the far hills, above the bottom bar. */
    public static void drawBackLayer(Painter g) {
        g.setColor(SKY_COLOR);
        g.drawOval(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        // The hills sit directly on the ground strip, which sits directly on the bottom bar.
        tile(g, topImage, 0, GameCanvas.screenHeight - Screen.barHeight - bottomImage.getHeight() - topImage.getHeight());
    }

    public static void drawFrontLayer(Painter g) {
        tile(g, bottomImage, 0, GameCanvas.screenHeight - Screen.barHeight - bottomImage.getHeight());
    }

    public static void drawBackground(Painter g) {
        drawBackLayer(g);
        drawFrontLayer(g);
    }

    /** The scenery of the battle map, in map coordinates, behind the terrain. */
    public void draw(Painter g) {
        g.setColor(SKY_COLOR);
        g.drawOval(BoardView.originX, BoardView.originY, GameCanvas.screenWidth, GameCanvas.screenHeight);
        tile(g, topImage, BoardView.originX, hudY);
        if (this.spriteId >= 0) {
            int size = decorations.getWidth();
            // Frame spriteId of the strip starts at y = spriteId * size; it is drawn so its bottom
            // meets the top of the ground strip.
            GameUtil.drawClipped(g, decorations, 0, this.spriteId * size, size, size, 0, this.spriteOffset, hudY + topImage.getHeight() - size, 0);
        }

        tile(g, bottomImage, BoardView.originX, hudY + topImage.getHeight());
    }

    /** The liquid of map kinds 1 (water) and 2 (lava), drawn over the players from surfaceY down. */
    public static void drawStatus(byte kind, Painter g) {
        if (kind != 1 && kind != 2) {
            return;
        }

        g.setColor(kind == 1 ? 3112920 : 14174492);
        // The liquid body starts 2 pixels below surfaceY, leaving the crest rows for the segments
        // drawn next.
        g.drawOval(BoardView.originX, surfaceY + 2, GameCanvas.screenWidth, BoardView.originY + GameCanvas.screenHeight - surfaceY - 2);
        g.setColor(kind == 1 ? 9234175 : 16763904);
        // The crest line rises and falls by one pixel every 8 pixels, moving with waveFrame.
        for (int x = BoardView.originX - BoardView.originX % 8; x < BoardView.originX + GameCanvas.screenWidth; x += 8) {
            // The loop starts at originX rounded down to a multiple of 8 (21 becomes 16), so
            // segments keep their map positions as the view scrolls. + binds tighter than &, so
            // neighbouring segments alternate between surfaceY and surfaceY + 1 and swap when
            // waveFrame flips.
            int y = surfaceY + ((x >> 3) + waveFrame & 1);
            // A one-pixel row from x to x + 7, both ends included, so segments touch without
            // overlapping.
            g.drawFilledRect(x, y, x + 7, y);
        }
    }

    /** No scenery (plain fill mode): the battle map has no theme and its ground is the map bottom. */
    public static void reset() {
        theme = 0;
        hudY = MapObjectManager.mapHeight;
        surfaceY = MapObjectManager.mapHeight;
        bottomY = MapObjectManager.mapHeight;
    }

    public void update() {
        // Example: hudY 100, hills 40 high, ground 60 high: bottomY is 200 and surfaceY 140, the
        // top of the ground strip.
        bottomY = hudY + topImage.getHeight() + bottomImage.getHeight();
        surfaceY = bottomY - bottomImage.getHeight();
        // waveFrame is shared by all instances and flips only on calls that fall on a frame count
        // divisible by 5.
        if (GameCanvas.frameCounter % 5 == 0) {
            waveFrame ^= 1;
        }
    }

    /** Repeats the image across the screen width from the given left edge. */
    private static void tile(Painter g, Image image, int left, int y) {
        int width = image.getWidth();
        // Starts at the largest multiple of the image width not above left, so tiles stay anchored
        // to x = 0; the double modulo keeps that true for a negative left. Example: width 64, left
        // -10 gives -64.
        for (int x = left - (left % width + width) % width; x < left + GameCanvas.screenWidth; x += width) {
            g.drawTexture(image, x, y, 0);
        }
    }

    static {
        // A failed load only logs the error, as in Screen; the image stays null.
        try {
            introImage = Image.load("/intro.png");
            spiritImage = Image.load("/spirit.png");
            ballSprite = Image.load("/login/ball.png");
            cloudSprite = Image.load("/login/cloud.png");
            dotSprite = Image.load("/login/dot.png");
            pointerSprite = Image.load("/login/pointer.png");
            fenceSprite = Image.load("/login/fence.png");
            topImage = Image.load("/bg/hills.png");
            bottomImage = Image.load("/bg/ground.png");
            // Loads run in order, so a failure leaves that image and every one after it null.
            decorations = Image.load("/bg/decor.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
