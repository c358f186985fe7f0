/*
 * Draws a rounded-rectangle outline with libGDX's ShapeRenderer, optionally moving it by a fixed
 * step on every render. Each corner is a 20-segment quarter ellipse with radii cornerRadiusX and
 * cornerRadiusY, and four straight edges join the arc ends.
 */
package unnamed;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

public class RoundedFrame implements Renderable2
{
    private int xPos;
    private int yPos;
    private int width;
    private int height;
    private int cornerRadiusX;
    private int cornerRadiusY;
    private float red;
    private float green;
    private float blue;
    private float alpha;
    private int dx;
    private int dy;
    private boolean animate;
    
    public RoundedFrame(final int xPos, final int yPos, final int width, final int height, final int cornerRadiusX, final int cornerRadiusY, final float red, final float green, final float blue, final float alpha, final int dx, final int dy, final boolean animate) {
        this.xPos = xPos;
        this.yPos = yPos;
        this.width = width;
        this.height = height;
        this.cornerRadiusX = cornerRadiusX;
        this.cornerRadiusY = cornerRadiusY;
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
        this.dx = dx;
        this.dy = dy;
        this.animate = animate;
    }
    
    @Override
    public void render(final SpriteBatch spriteBatch, final ShapeRenderer shapeRenderer, final OrthographicCamera orthographicCamera) {
        // Movement happens per render call, so speed is dx, dy pixels per frame and the position
        // accumulates in the fields.
        if (this.animate) {
            this.xPos += this.dx;
            this.yPos += this.dy;
        }
        // begin and end both happen here, so the caller must not have this ShapeRenderer already
        // begun.
        shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
        shapeRenderer.setColor(this.red, this.green, this.blue, this.alpha);
        // 21 cos/sin samples from 0 to π/2 in 20 equal steps; both endpoints are kept so segment j
        // can use samples j and j + 1.
        final float[] array = new float[21];
        final float[] array2 = new float[21];
        for (int i = 0; i <= 20; ++i) {
            final float n = (float)(1.5707963267948966 / 20 * i);
            array[i] = (float)Math.cos(n);
            array2[i] = (float)Math.sin(n);
        }
        for (int j = 0; j < 20; ++j) {
            // At j = 0 the point is (xPos, yPos + cornerRadiusY), and at the last step it reaches
            // (xPos + cornerRadiusX, yPos). n6 to n9 mirror it across the width and height.
            final float n2 = this.xPos + this.cornerRadiusX * (1.0f - array[j]);
            final float n3 = this.yPos + this.cornerRadiusY * (1.0f - array2[j]);
            final float n4 = this.xPos + this.cornerRadiusX * (1.0f - array[j + 1]);
            final float n5 = this.yPos + this.cornerRadiusY * (1.0f - array2[j + 1]);
            final float n6 = this.xPos + this.width - this.cornerRadiusX * (1.0f - array[j + 1]);
            final float n7 = this.yPos + this.height - this.cornerRadiusY * (1.0f - array2[j + 1]);
            final float n8 = this.xPos + this.width - this.cornerRadiusX * (1.0f - array[j]);
            final float n9 = this.yPos + this.height - this.cornerRadiusY * (1.0f - array2[j]);
            // Corner arcs at (xPos, yPos), (xPos + width, yPos), (xPos, yPos + height) and (xPos +
            // width, yPos + height), in that order.
            shapeRenderer.line(n2, n3, n4, n5);
            shapeRenderer.line(n8, n3, n6, n5);
            shapeRenderer.line(n2, n9, n4, n7);
            shapeRenderer.line(n8, n9, n6, n7);
        }
        // The edges run between the arc ends, inset by the radius at each side.
        shapeRenderer.line((float)(this.xPos + this.cornerRadiusX), (float)this.yPos, (float)(this.xPos + this.width - this.cornerRadiusX), (float)this.yPos);
        shapeRenderer.line((float)(this.xPos + this.cornerRadiusX), (float)(this.yPos + this.height), (float)(this.xPos + this.width - this.cornerRadiusX), (float)(this.yPos + this.height));
        shapeRenderer.line((float)this.xPos, (float)(this.yPos + this.cornerRadiusY), (float)this.xPos, (float)(this.yPos + this.height - this.cornerRadiusY));
        shapeRenderer.line((float)(this.xPos + this.width), (float)(this.yPos + this.cornerRadiusY), (float)(this.xPos + this.width), (float)(this.yPos + this.height - this.cornerRadiusY));
        shapeRenderer.end();
    }
}
