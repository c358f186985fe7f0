/*
 * Draws a filled rounded rectangle with libGDX's ShapeRenderer as a cross of two rectangles plus
 * four quarter-circle corners, optionally moving it; layer and visibility come from StateStubs.
 */
package unnamed;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

public class RoundedBox implements Renderable2 {
    private int x, y, width, height, cornerRadius, cornerInset;
    private float colorR, colorG, colorB, colorA;
    private int speedX, speedY;
    private boolean moving;

    public RoundedBox(int x, int y, int width, int height, int cornerRadius, int cornerInset,
                      float colorR, float colorG, float colorB, float colorA,
                      int speedX, int speedY, boolean moving) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.cornerRadius = cornerRadius;
        this.cornerInset = cornerInset;
        this.colorR = colorR;
        this.colorG = colorG;
        this.colorB = colorB;
        this.colorA = colorA;
        this.speedX = speedX;
        this.speedY = speedY;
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
    public void render(SpriteBatch batch, ShapeRenderer ctx, OrthographicCamera cam) {

        // The box moves once per render call, so speed is per frame and the pace follows the frame
        // rate.
        if (moving) {
            this.x += speedX;
            this.y += speedY;
        }


        // render has its own begin/end pair, so ctx must not be in the middle of a batch when this
        // runs.
        ctx.begin(ShapeRenderer.ShapeType.Filled);


        ctx.setColor(colorR, colorG, colorB, colorA);


        // Needs width of at least 2 * cornerRadius and height of at least 2 * cornerInset: a 100
        // by 40 box with both set to 8 gives an 84 by 40 strip and a 100 by 24 strip.
        ctx.rect(x + cornerRadius, y, width - 2 * cornerRadius, height);
        ctx.rect(x, y + cornerInset, width, height - 2 * cornerInset);


        // Arcs are centered cornerRadius in horizontally and cornerInset in vertically, so the
        // corners are exact quarter circles only when the two values are equal.
        ctx.arc(x + cornerRadius, y + cornerInset, cornerRadius, 180, 90);
        ctx.arc(x + width - cornerRadius, y + cornerInset, cornerRadius, 270, 90);


        ctx.arc(x + cornerRadius, y + height - cornerInset, cornerRadius, 90, 90);
        ctx.arc(x + width - cornerRadius, y + height - cornerInset, cornerRadius, 0, 90);


        ctx.end();
    }
}
