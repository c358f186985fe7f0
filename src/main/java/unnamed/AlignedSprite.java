/*
 * Draws one image with libGDX at a fixed position, moved by an optional offset and by alignment
 * bits that shift the anchor away from the image's lower-left corner. Each render call opens and
 * closes its own batch pass, so it must not run while the batch is already between begin and end.
 */
package unnamed;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

public class AlignedSprite implements Renderable2
{
    private final Image texture;
    private final int posX;
    private final int posY;
    private final int align;
    private final int offsetX;
    private final int offsetY;
    private final boolean useOffset;

    public AlignedSprite(Image texture, int posX, int posY, int align, int offsetX, int offsetY, boolean useOffset)
    {
        this.texture = texture;
        this.posX = posX;
        this.posY = posY;
        this.align = align;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.useOffset = useOffset;
    }

    @Override
    public int getLayer()
    {
        return StateStubs.zero(this);
    }

    @Override
    public boolean isVisible()
    {
        return StateStubs.disabled(this);
    }

    @Override
    public void render(SpriteBatch batch, ShapeRenderer renderer, OrthographicCamera camera)
    {
        Image texture = this.texture;
        // A missing image or texture skips drawing entirely.
        if (texture == null || texture.getTexture() == null)
        {
            return;
        }
        int x = this.posX;
        int y = this.posY;
        if (this.useOffset)
        {
            x += this.offsetX;
            y += this.offsetY;
        }

        int align = this.align;
        // Bit 1 centres horizontally and takes precedence over bit 8, which right-aligns. With
        // posX 100 and width 40, bit 1 gives x 80 and bit 8 alone gives x 60.
        if ((align & 1) == 1)
        {
            x -= texture.getWidth() / 2;
        }
        else if ((align & 8) == 8)
        {
            x -= texture.getWidth();
        }

        // Bits 2 and 32 do the same for y, with bit 2 taking precedence.
        if ((align & 2) == 2)
        {
            y -= texture.getHeight() / 2;
        }
        else if ((align & 32) == 32)
        {
            y -= texture.getHeight();
        }

        batch.setProjectionMatrix(camera.combined);
        batch.begin();
        // The whole texture is drawn at its own size, flipped vertically by the final true
        // argument.
        batch.draw(texture.getTexture(), x, y, texture.getWidth(), texture.getHeight(), 0, 0, texture.getWidth(), texture.getHeight(), false, true);
        batch.end();
    }
}
