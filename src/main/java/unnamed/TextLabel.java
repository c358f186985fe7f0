package unnamed;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

/**
 * Immutable draw command for one string in a libGDX font at a point, tinted with its stored RGBA
 * and anchored by align bits. A GlyphLayout measures the text so the start point can shift for
 * centred or right-aligned text. Each render sets the font colour, applies the camera's projection
 * and wraps the draw in its own batch begin and end, so it must not be called while the batch is
 * already drawing.
 */
public class TextLabel implements Renderable2 {
    private final String text;
    private final int x;
    private final int y;
    private final int align;
    private final FontHolder font;
    private final float red;
    private final float green;
    private final float blue;
    private final float alpha;
    private final int offsetX;
    private final int offsetY;
    /**
     * Only when true are offsetX and offsetY added to the position.
     */
    private final boolean shadow;

    public TextLabel(String text, int x, int y, int align, FontHolder font, float red, float green, float blue, float alpha, int offsetX, int offsetY,
                     boolean shadow
    ) {
        this.text = text;
        this.x = x;
        this.y = y;
        this.align = align;
        this.font = font;
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.shadow = shadow;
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
        // A missing font holder, font or text draws nothing.
        if (this.font != null && this.font.getFont() != null && this.text != null) {
            int drawX = this.x;
            int drawY = this.y;
            if (this.shadow) {
                drawX += this.offsetX;
                drawY += this.offsetY;
            }

            // setColor changes the shared font, so later users of the same FontHolder keep this
            // colour unless they set their own.
            this.font.getFont().setColor(this.red, this.green, this.blue, this.alpha);
            GlyphLayout layout = new GlyphLayout(this.font.getFont(), text);

            float width = layout.width;
            float height = layout.height;
            int align = this.align;

            // horizontal: 1 centres, 8 aligns to the right
            if ((align & 1) == 1) {
                width = width / 2;
                drawX = drawX - (int) width;
            } else if ((align & 8) == 8) {
                drawX = drawX - (int) width;
            }

            // vertical: the y-down font hangs below y (top, 16); 2 centres, 32 and 64 lift it by its height
            if ((align & 2) == 2) {
                // Checked in the order 2, 32, 64, so only one shift applies. For text 20 high at
                // y=100, bit 2 draws at 90 and bit 32 or 64 at 80.
                height = height / 2;
                drawY = drawY - (int) height;
            } else if ((align & 32) == 32) {
                drawY = drawY - (int) height;
            } else if ((align & 64) == 64) {
                drawY = drawY - (int) height;
            }

            // The projection is set before begin on each render, so a moved camera takes effect at
            // once.
            batch.setProjectionMatrix(camera.combined);
            batch.begin();
            this.font.getFont().draw(batch, this.text, drawX, drawY);
            batch.end();
        }
    }
}
