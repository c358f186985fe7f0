package unnamed;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

/**
 * The command behind Painter.drawLine(x, y, w, h), which the game uses as the MIDP drawRect: the
 * one-pixel outline of a rectangle covering w + 1 by h + 1 pixels.
 */
public class LineCommand implements Renderable2 {
    private final int x, y, width, height;
    private final float red, green, blue, alpha;
    private final int offsetX, offsetY;
    private final boolean useOffset;

    public LineCommand(int x, int y, int width, int height, float red, float green, float blue, float alpha,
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
        // A negative size draws nothing. A size of zero still draws a one-pixel line or dot,
        // because each bar covers size + 1.
        if (width < 0 || height < 0) {
            return;
        }
        // The offset is added only when useOffset is set, so a command can use raw or shifted
        // coordinates.
        int left = useOffset ? x + offsetX : x;
        int top = useOffset ? y + offsetY : y;
        renderer.setProjectionMatrix(camera.combined);
        renderer.begin(ShapeRenderer.ShapeType.Filled);
        renderer.setColor(red, green, blue, alpha);
        // Four one-pixel bars, so the outline keeps its width whatever the camera zoom.
        renderer.rect(left, top, width + 1, 1);
        renderer.rect(left, top + height, width + 1, 1);
        renderer.rect(left, top, 1, height + 1);
        // The right and bottom bars start at left + width and top + height. For example, width 17
        // spans 18 pixels.
        renderer.rect(left + width, top, 1, height + 1);
        renderer.end();
    }
}
