/*
 * Draws a filled circular sector with libGDX's ShapeRenderer, as a fan of triangles around (x, y)
 * that starts at startDegrees and spans sweepDegrees. When moving is set, each render call first
 * shifts the centre by the velocity, so the slice moves once per rendered frame. The colour is
 * fixed at construction. Layer and visibility come from StateStubs, not from this object's fields.
 */
package unnamed;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

public class PieSlice implements Renderable2
{
    private int x;
    private int y;
    private int radius;
    private int startDegrees;
    private int sweepDegrees;
    private float red;
    private float green;
    private float blue;
    private float alpha;
    private int velocityX;
    private int velocityY;
    private boolean moving;
    
    public PieSlice(final int x, final int y, final int radius, final int startDegrees, final int sweepDegrees, final float red, final float green, final float blue, final float alpha, final int velocityX, final int velocityY, final boolean moving) {
        this.x = x;
        this.y = y;
        this.radius = radius;
        this.startDegrees = startDegrees;
        this.sweepDegrees = sweepDegrees;
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
        this.velocityX = velocityX;
        this.velocityY = velocityY;
        this.moving = moving;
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
    public void render(final SpriteBatch spriteBatch, final ShapeRenderer shapeRenderer, final OrthographicCamera orthographicCamera) {
        if (this.moving) {
            this.x += this.velocityX;
            this.y += this.velocityY;
        }
        // render opens and closes its own filled batch, so it must be called while the
        // ShapeRenderer has no batch open.
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        shapeRenderer.setColor(this.red, this.green, this.blue, this.alpha);
        final float radians = (float)Math.toRadians(this.startDegrees);
        final float radians2 = (float)Math.toRadians(this.sweepDegrees);
        // The triangle count is 24 times the cube root of the radius per full circle, scaled by
        // the sweep. For example, radius 27 with a 90-degree sweep gives 18 * 1 = 18 triangles,
        // and the count never drops below 1.
        final float n = (float)Math.cbrt(this.radius) * 6.0f;
        final double n2 = radians2;
        // number of triangles grows with the radius and the sweep angle
        final int max = Math.max((int)(n * (n2 / 3.141592653589793 * 2.0)), 1);
        // First rim point, at the start angle; each triangle joins the centre, the previous rim
        // point and the next one.
        float n3 = (float)(this.x + Math.cos(radians) * this.radius);
        float n4 = (float)(this.y + Math.sin(radians) * this.radius);
        for (int i = 1; i <= max; ++i) {
            // Steps evenly, so the last triangle ends exactly at start + sweep.
            final float radians3 = i * radians2 / max + radians;
            final float n5 = (float)(this.x + Math.cos(radians3) * this.radius);
            final float n6 = (float)(this.y + Math.sin(radians3) * this.radius);
            shapeRenderer.triangle((float)this.x, (float)this.y, n3, n4, n5, n6);
            n3 = n5;
            n4 = n6;
        }
        shapeRenderer.end();
    }
}
