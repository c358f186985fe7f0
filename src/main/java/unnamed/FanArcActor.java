/*
 * Fills an elliptical arc, a pie slice, with a ShapeRenderer by splitting it into triangles that
 * all share the ellipse center. The constructor only stores the box, angles and color. render
 * recomputes the geometry on every call and shifts the box by the offset only when offsetEnabled
 * is set.
 */
package unnamed;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

public class FanArcActor implements Renderable2 {
    private final int startAngle;
    private final int sweep;
    private final float red;
    private final float green;
    private final float blue;
    private final float alpha;
    private final int layer;
    private final int isVisible;
    private final int width;
    private final int height;
    private final int offsetX;
    private final int offsetY;
    private final boolean offsetEnabled;

    /** Stores arc layout and color values. */
    public FanArcActor(int id, int kind, int width, int height, int startAngle, int sweep, float red, float green, float blue, float alpha, int offsetX, int offsetY, boolean offsetEnabled) {
        // The id and kind arguments become the x and y of the arc's bounding box, read by render.
        this.layer = id;
        this.isVisible = kind;
        this.width = width;
        this.height = height;
        this.startAngle = startAngle;
        this.sweep = sweep;
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.offsetEnabled = offsetEnabled;
    }

    @Override
    public int getLayer() {
        return StateStubs.zero(this);
    }

    @Override
    public boolean isVisible() {
        return StateStubs.disabled(this);
    }

    /** Draws the arc as a triangle fan. */
    @Override
    public void render(SpriteBatch batch, ShapeRenderer renderer, OrthographicCamera camera) {
        int x = this.layer;
        int y = this.isVisible;
        if (this.offsetEnabled) {
            x += this.offsetX;
            y += this.offsetY;
        }

        renderer.setProjectionMatrix(camera.combined);
        renderer.begin(ShapeRenderer.ShapeType.Filled);
        renderer.setColor(this.red, this.green, this.blue, this.alpha);
        // Width and height span the ellipse's bounding box, so the center sits half a size in from
        // the corner; for example, x 10 with width 40 gives centerX 30.
        float radiusX = (float) this.width / 2.0F;
        float radiusY = (float) this.height / 2.0F;
        float centerX = (float) x + radiusX;
        float centerY = (float) y + radiusY;
        float start = (float) Math.toRadians((double) this.startAngle);
        float sweepRadians = (float) Math.toRadians((double) this.sweep);
        // At least 20 triangles, or one per 5 degrees of sweep when that is more; a 180 sweep
        // gives 36, a 90 sweep stays at 20. abs lets a negative sweep run the other way with the
        // same count.
        int segments = Math.max(20, Math.abs(this.sweep) / 5);

        for (int segment = 0; segment < segments; ++segment) {
            float angle = start + sweepRadians * (float) segment / (float) segments;
            float nextAngle = start + sweepRadians * (float) (segment + 1) / (float) segments;
            // The sine term is subtracted, mirroring the arc vertically against the usual cosine
            // and sine parameterization.
            renderer.triangle(centerX, centerY, (float) (centerX + radiusX * Math.cos((double) angle)), (float) (centerY - radiusY * Math.sin((double) angle)), (float) (centerX + radiusX * Math.cos((double) nextAngle)), (float) (centerY - radiusY * Math.sin((double) nextAngle)));
        }

        renderer.end();
    }
}
