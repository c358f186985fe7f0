/*
 * Draws a block of int pixels by repacking it into a width×height array, building an Image from
 * it, and rendering that as an AlignedSprite at (x, y) with the stored anchor and mirror values.
 */
package unnamed;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

public class PixelsCommand implements Renderable2 {
    private int x;
    private int anchorY;
    private boolean mirrored;
    private int[] pixels;
    private int width;
    private int height;
    private int anchorX;
    private int stride;
    private int offset;
    private boolean opaque;
    private int y;

    public PixelsCommand(int[] pixels, int offset, int stride, int x, int y, int width, int height, boolean opaque,
            int anchorX, int anchorY, boolean mirrored) {
        this.pixels = pixels;
        this.offset = offset;
        this.stride = stride;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.opaque = opaque;
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        this.mirrored = mirrored;
    }

    @Override
    public int getLayer() {
        return StateStubs.zero(this);
    }

    @Override
    public boolean isVisible() {
        return StateStubs.disabled(this);
    }

    @Override
    public void render(SpriteBatch batch, ShapeRenderer shapeRenderer, OrthographicCamera camera) {
        try {
            int[] newPixels = new int[width * height];
            int srcIdx = offset;
            // Rows are read starting at offset, and after each row srcIdx skips stride - width
            // entries. For example, width 2, stride 5, offset 0 reads 0, 1, then 5, 6.
            for (int dy = 0; dy < height; dy++) {
                for (int dx = 0; dx < width; dx++) {
                    // Running past the source array ends render with nothing drawn.
                    if (srcIdx >= pixels.length) {
                        return;
                    }
                    int px = pixels[srcIdx];
                    // With opaque false, the alpha byte is forced to 0xFF; with opaque true, the
                    // source alpha is kept.
                    if (!opaque) {
                        px |= 0xFF000000;
                    }
                    newPixels[dy * width + dx] = px;
                    srcIdx++;
                }
                srcIdx += stride - width;
            }
            Image img = Image.fromRgb(newPixels, width, height);
            new AlignedSprite(img, x, y, 0, anchorX, anchorY, mirrored).render(batch, shapeRenderer, camera);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
