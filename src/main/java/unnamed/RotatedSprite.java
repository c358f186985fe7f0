/*
 * Draws one region of an image using a transform code, an anchor and an optional offset, all fixed
 * at construction. render first computes the on-screen box, swapping width and height for the
 * quarter-turn codes. It then places the box by the anchor bits and maps the code to a rotation, a
 * flip and a pivot for SpriteBatch.draw.
 */
package unnamed;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

public class RotatedSprite implements Renderable2 {
	private final Image image;
	private final int sourceX;
	private final int sourceY;
	private final int width;
	private final int height;
	private final int rotation;
	private final int x;
	private final int y;
	private final int anchor;
	private final int offsetX;
	private final int offsetY;
	private final boolean useOffset;

	public RotatedSprite(Image image, int sourceX, int sourceY, int width, int height,
		int rotation, int x, int y, int anchor, int offsetX, int offsetY, boolean useOffset) {
		this.image = image;
		this.sourceX = sourceX;
		this.sourceY = sourceY;
		this.width = width;
		this.height = height;
		this.rotation = rotation;
		this.x = x;
		this.y = y;
		this.anchor = anchor;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.useOffset = useOffset;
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
		if (image == null || image.getTexture() == null) {
			return;
		}

		int drawX = x;
		int drawY = y;
		// The offset moves the anchor point itself, so anchoring is applied after it.
		if (useOffset) {
			drawX += offsetX;
			drawY += offsetY;
		}

		int originalW = this.width;
		int originalH = this.height;
        int tmp;
		// these transforms turn the image by a quarter, so width and height swap
		if (rotation == 5
				|| rotation == 6
				|| rotation == 7
				|| rotation == 4) {
			tmp = originalW;
			originalW = originalH;
			originalH = tmp;
		}

		// Bit 0x01 centres horizontally and takes precedence over 0x08, which right-aligns. Bits
		// 0x02 and 0x20 do the same vertically, and both axes use the swapped box.
		if ((anchor & 0x01) == 1) {
			drawX -= originalW / 2;
		} else if ((anchor & 0x08) == 8) {
			drawX -= originalW;
		}

		if ((anchor & 0x02) == 2) {
			drawY -= originalH / 2;
		} else if ((anchor & 0x20) == 32) {
			drawY -= originalH;
		}

		final float originX;
		final float originY;
		final float rotationDeg;
		boolean flipX = false;
		// flipY starts true and only code 1 clears it, so unknown codes still draw flipped
		// vertically.
		boolean flipY = true;
		switch (rotation) {
			case 1:
				originX = 0f;
				originY = 0f;
				rotationDeg = 0f;
				flipY = false;
				break;
			case 2:
				flipX = true;
				originX = 0f;
				originY = 0f;
				rotationDeg = 0f;
				break;
			case 3:
				originX = (float) (originalW / 2.0);
				originY = (float) (originalH / 2.0);
				rotationDeg = 180f;
				break;
			case 4:
				flipX = true;
				originX = (float) (originalW / 2.0);
				originY = (float) (originalH / 2.0);
				rotationDeg = 270f;
				break;
			case 5:
				originX = (float) (originalW / 2.0);
				originY = (float) (originalH / 2.0);
				rotationDeg = 90f;
				break;
			case 6:
				originX = (float) (originalW / 2.0);
				originY = (float) (originalH / 2.0);
				rotationDeg = 270f;
				break;
			case 7:
				flipX = true;
				originX = (float) (originalW / 2.0);
				originY = (float) (originalH / 2.0);
				rotationDeg = 90f;
				break;
			default:
				originX = 0f;
				originY = 0f;
				rotationDeg = 0f;
				break;
		}

		// render begins and ends its own batch, so it must not be called while that batch is
		// already drawing. Example for code 5 with a 20x10 region: the box becomes 10x20, and the
		// region is drawn at drawX-5, drawY+5 with pivot (10,5), its own centre, so the 90-degree
		// turn fills the box.
		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		// The source region and the destination keep the unswapped width and height, centred in
		// the swapped box so the turn lands on it.
		batch.draw(image.getTexture(),
			drawX + (originalW - this.width) / 2f, drawY + (originalH - this.height) / 2f,
			originX - (originalW - this.width) / 2f, originY - (originalH - this.height) / 2f,
			this.width, this.height,
			1f, 1f,
			rotationDeg,
			sourceX, sourceY,
			this.width, this.height,
			flipX, flipY);
		batch.end();
	}
}
