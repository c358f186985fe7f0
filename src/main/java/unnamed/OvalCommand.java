/*
 * Records one filled rectangle, with an optional offset and its colour, and draws it later through
 * libGDX's ShapeRenderer using a separate begin/end pair for each command.
 */
package unnamed;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

/**
 * The command behind Painter.drawOval, which the game uses as the MIDP fillRect: a filled rectangle.
 */
public class OvalCommand implements Renderable2 {
    /**
     * All values are final, so the command cannot change after it is built.
     */
    private final int x, y, width, height;
    private final float red, green, blue, alpha;
    private final int offsetX, offsetY;
    private final boolean useOffset;

    public OvalCommand(int x, int y, int width, int height, float red, float green, float blue, float alpha,
                       int offsetX, int offsetY, boolean useOffset) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.useOffset = useOffset;
    }

    @Override
    public void render(SpriteBatch batch, ShapeRenderer renderer, OrthographicCamera camera) {
        // A zero or negative width or height draws nothing and skips the begin/end pair.
        if (width <= 0 || height <= 0) {
            return;
        }
        // With useOffset the offset moves the corner, so x 10 and offsetX 5 draw at 15.
        int left = useOffset ? x + offsetX : x;
        int top = useOffset ? y + offsetY : y;
        // The camera's combined matrix is set before begin, so the rectangle is placed in the
        // camera's coordinates.
        renderer.setProjectionMatrix(camera.combined);
        renderer.begin(ShapeRenderer.ShapeType.Filled);
        renderer.setColor(red, green, blue, alpha);
        renderer.rect(left, top, width, height);
        renderer.end();
    }
}
