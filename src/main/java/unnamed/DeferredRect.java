/*
 * Records a clip change so a Painter can apply it later, in order with its other queued commands.
 * The constructor stores the rectangle, the scissor flag and the offset. render passes them back
 * unchanged to the painter's setClipRect.
 */
package unnamed;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

/**
 * A clip change queued by a deferred Painter (Painter.fillRect), applied in order with its other
 * commands.
 */
public class DeferredRect implements Renderable2 {
    private final Painter painter;
    private final int x, y, width, height;
    private final boolean scissor;
    private final int offsetX, offsetY;
    private final boolean useOffset;

    public DeferredRect(Painter painter, int x, int y, int width, int height, boolean scissor,
                        int offsetX, int offsetY, boolean useOffset) {
        this.painter = painter;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.scissor = scissor;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.useOffset = useOffset;
    }

    @Override
    public void render(SpriteBatch batch, ShapeRenderer renderer, OrthographicCamera camera) {
        // The batch, shape renderer and camera are not used here; only the painter's clip state
        // changes.
        painter.setClipRect(x, y, width, height, scissor, offsetX, offsetY, useOffset);
    }
}
