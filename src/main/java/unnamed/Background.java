package unnamed;

import java.io.IOException;

/**
 * The drifting cloud layer drawn over the menu backdrop: two cloud strips moving right at
 * different speeds, wrapping around the screen.
 */
public final class Background {
    public static Image[] layers = new Image[2];
    private static int[] layerX = new int[2];
    private static int ticks;

    public static void draw(Painter g) {
        for (int i = 0; i < 2; ++i) {
            int width = layers[i].getWidth();
            // The strips stack vertically. With a 20 px first cloud, the second strip starts at y
            // = 10 + 20 + 15 = 45.
            int y = 10 + i * (layers[0].getHeight() + 15);
            // Starting one width left of the offset fills the gap that opens at the left edge as
            // the strip moves right.
            for (int x = layerX[i] - width; x < GameCanvas.screenWidth; x += width) {
                g.drawTexture(layers[i], x, y, 0);
            }
        }
    }

    /** One step: the near layer moves a pixel every frame, the far one every other frame. */
    public static void update() {
        ++ticks;
        for (int i = 0; i < 2; ++i) {
            if (i == 1 || ticks % 2 == 0) {
                // Wrapping by the width keeps the offset within 0 to width - 1.
                layerX[i] = (layerX[i] + 1) % layers[i].getWidth();
            }
        }
    }

    static {
        try {
            layers[0] = Image.load("/bg/cloud1.png");
            layers[1] = Image.load("/bg/cloud2.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
