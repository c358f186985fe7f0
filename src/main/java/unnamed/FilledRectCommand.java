package unnamed;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

/**
 * The command behind Painter.drawFilledRect(x1, y1, x2, y2), which the game uses as the MIDP
 * drawLine: a one-pixel line from (x1, y1) to (x2, y2), both ends included.
 */
public class FilledRectCommand implements Renderable2 {
    private final int x1, y1, x2, y2;
    private final float red, green, blue, alpha;
    private final int offsetX, offsetY;
    private final boolean useOffset;

    public FilledRectCommand(int x1, int y1, int x2, int y2, float red, float green, float blue, float alpha,
                             int offsetX, int offsetY, boolean useOffset) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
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
        // The painter's offset counts only when useOffset was set at queue time.
        int dx = useOffset ? offsetX : 0;
        int dy = useOffset ? offsetY : 0;
        renderer.setProjectionMatrix(camera.combined);
        // Each command opens and closes its own shape pass, so it can sit between sprite commands
        // in any order.
        renderer.begin(ShapeRenderer.ShapeType.Filled);
        renderer.setColor(red, green, blue, alpha);
        // The +1 includes both ends: (3, 5) to (7, 5) becomes a 5 x 1 bar.
        if (x1 == x2 || y1 == y2) {
            // Straight lines are exact pixel bars.
            renderer.rect(Math.min(x1, x2) + dx, Math.min(y1, y2) + dy, Math.abs(x2 - x1) + 1, Math.abs(y2 - y1) + 1);
        } else {
            // The half-pixel shift runs the line through pixel centres.
            renderer.rectLine(x1 + dx + 0.5f, y1 + dy + 0.5f, x2 + dx + 0.5f, y2 + dy + 0.5f, 1f);
        }
        renderer.end();
    }
}
