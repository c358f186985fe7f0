/*
 * Renderable that outlines an elliptical arc with libGDX's ShapeRenderer, approximated by straight
 * segments. The arc fits the box at x, y with the given width and height, starting at startAngle
 * and sweeping sweepAngle degrees, in one RGBA colour. When moving is set, each render call first
 * shifts the box by dx, dy, so the motion is tied to how often render runs. Layer and visibility
 * come from the Renderable2 defaults.
 */
package unnamed;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

public class RotatingArc implements Renderable2 {
    private int dy;
    private int height;
    private float alpha;
    private int dx;
    private int sweepAngle;
    private float red;
    private float green;
    private float blue;
    private boolean moving;
    private int x;
    private int y;
    private int width;
    private int startAngle;

    public RotatingArc(int x, int y, int width, int height, int startAngle, int sweepAngle, float red, float green, float blue, float alpha, int dx, int dy, boolean moving) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.startAngle = startAngle;
        this.sweepAngle = sweepAngle;
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
        this.dx = dx;
        this.dy = dy;
        this.moving = moving;
    }

    @Override
    public int getLayer() {
        return Renderable2.super.getLayer();
    }

    @Override
    public boolean isVisible() {
        return Renderable2.super.isVisible();
    }

    @Override
    public void render(SpriteBatch batch, ShapeRenderer renderer, OrthographicCamera camera) {
        if (this.moving) {
            this.x += this.dx;
            this.y += this.dy;
        }

        // Opens and closes its own Line batch, so the caller must not already have a batch open on
        // this renderer; libGDX throws on a nested begin.
        renderer.begin(ShapeRenderer.ShapeType.Line);
        renderer.setColor(this.red, this.green, this.blue, this.alpha);
        float radiusX = (float)this.width / 2.0F;
        float radiusY = (float)this.height / 2.0F;
        float centerX = (float)this.x + radiusX;
        float centerY = (float)this.y + radiusY;
        float angleStartRad = (float)Math.toRadians((double)this.startAngle);
        float angleExtentRad = (float)Math.toRadians((double)this.sweepAngle);
        // The segment count grows with the cube root of the larger radius and with the sweep:
        // radius 64 gives cbrt 4 * 6 = 24, and a 90-degree sweep multiplies that by (pi/2)/pi*2 =
        // 1, giving 24 segments.
        double radius = (float)Math.cbrt(Math.max(radiusX, radiusY)) * 6.0F;
        double circumference = radius * ((double)angleExtentRad / Math.PI * 2.0);
        // At least one segment is drawn, so a tiny or negative sweep still produces one straight
        // chord.
        int numSegments = Math.max((int)circumference, 1);
        // Starts on the ellipse at startAngle; each step adds i/numSegments of the sweep and draws
        // a line from the previous point.
        float prevX = (float)(Math.cos((double)angleStartRad) * (double)radiusX + (double)centerX);
        float prevY = (float)(Math.sin((double)angleStartRad) * (double)radiusY + (double)centerY);

        for(int i = 1; i <= numSegments; ++i) {
            double angle = i * angleExtentRad / numSegments + angleStartRad;
            float currentX = (float)((double)centerX + Math.cos(angle) * (double)radiusX);
            float currentY = (float)(Math.sin(angle) * (double)radiusY + (double)centerY);
            renderer.line(prevX, prevY, currentX, currentY);
            prevX = currentX;
            prevY = currentY;
        }

        renderer.end();
    }
}
