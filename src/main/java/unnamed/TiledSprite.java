/*
 * Cuts a sheet image into equal tiles, draws one tile as the current frame, and tests that frame
 * for collisions. The widget's own width and height are the tile size. frameIndex counts either
 * straight through the grid or through an optional frameSequence that maps each step to a grid
 * cell. One of eight transform codes decides how render hands the tile to the painter and how the
 * collision code maps the clip box to the screen. A reference point lets placeAt and setTransform
 * position the sprite around it. Collision compares boxes and, when asked, opaque pixels held in
 * two lazily made buffers.
 */
package unnamed;

public class TiledSprite extends Widget {
    /**
     * Step within frameSequence when one is set, otherwise a grid cell counted row by row from the
     * top-left; the frame methods keep it below getFrameCount.
     */
    private int frameIndex;
    /**
     * Optional map from frame step to grid cell; each entry was checked against the grid when
     * stored, and a shrinking grid in setTileImage drops the whole array.
     */
    private int[] frameSequence;
    /**
     * Reference point in untransformed tile coordinates; placeAt and setTransform remap it per
     * transform, while getScreenX and getScreenY add it unchanged.
     */
    private int refX;
    private int refY;
    /**
     * Tiles across and down the sheet, found by dividing the image size by the tile size; render
     * and collidesWithPixels turn a cell number into a sheet origin through gridColumns.
     */
    private int gridColumns;
    private int gridRows;
    private Image image;
    /**
     * Collision box in untransformed tile coordinates, separate from drawing; it starts as the
     * whole tile and goes back to it when setTileImage changes the tile size.
     */
    private int clipX;
    private int clipY;
    private int clipWidth;
    private int clipHeight;
    /**
     * Holds one of the codes 0 to 7 declared below; setTransform rejects any other value and the
     * field starts at 0.
     */
    private int transform;
    /**
     * Scratch pixel arrays for collidesWithPixels, each one frame of this sprite in size, made on
     * first use and dropped when the tile size changes; the copy constructor leaves them null.
     */
    private int[] drawBuffer;
    private int[] resultBuffer;

    /**
     * Transform codes passed to painter.drawRegion; the collision code treats every code from
     * ROTATE_NONE_TRANSPOSE upward as swapping width and height.
     */
    public static final int FLIP_NONE = 0;
    public static final int ROTATE_90 = 1;
    public static final int ROTATE_180 = 2;
    public static final int ROTATE_270 = 3;
    public static final int ROTATE_NONE_TRANSPOSE = 4;
    public static final int TRANSPOSE_ROTATE_90 = 5;
    public static final int TRANSPOSE_ROTATE_270 = 6;
    public static final int FLIP_BOTH = 7;

    /**
     * Uses the whole image as a single tile, so the grid is 1 by 1 and there is exactly one frame.
     */
    public TiledSprite(Image image) {
        this(image, image.getWidth(), image.getHeight());
    }

    /**
     * Swaps in a new sheet and tile size under the sprite's own monitor, the same lock that
     * collidesWithBounds and collidesWithPixels take, so a collision test cannot run in the middle
     * of this change.
     */
    public void setTileImage(Image image, int tileWidth, int tileHeight) {
        synchronized (this) {
            // Read before setSize so the later comparison can tell whether the tile size really
            // changed.
            int oldWidth = this.getWidth();
            int oldHeight = this.getHeight();
            int imageWidth = image.getWidth();
            int imageHeight = image.getHeight();
            this.setSize(tileWidth, tileHeight);

            // The sheet must be an exact multiple of the tile, e.g. 64x32 with 16x16 tiles; a tile
            // width or height of zero makes the % throw ArithmeticException instead.
            if (image.getWidth() % tileWidth != 0 || image.getHeight() % tileHeight != 0) {
                throw new IllegalArgumentException();
            }

            this.image = image;

            // Frames are reset only when the grid loses cells, e.g. 8 cells down to 4; a grid that
            // keeps or gains cells leaves the sequence and index pointing at cells that still
            // exist.
            int oldSize = this.gridColumns * this.gridRows;
            this.gridColumns = image.getWidth() / tileWidth;
            this.gridRows = image.getHeight() / tileHeight;
            if (this.gridColumns * this.gridRows < oldSize) {
                this.frameSequence = null;
                this.frameIndex = 0;
            }

            // The new tile size is compared with the size saved before setSize, so a change
            // resets the clip, the pixel buffers and the transform offset.
            if (tileWidth != oldWidth || tileHeight != oldHeight) {
                this.setClip(0, 0, tileWidth, tileHeight);
                // Setting the buffers to null makes collidesWithPixels allocate them again at the
                // new frame size.
                resultBuffer = null;
                drawBuffer = null;

                // Moves the sprite by an offset chosen per transform from the sheet size minus the
                // old tile size; with ROTATE_180, a 64-wide sheet and old width 16 it translates
                // by (48, 0). FLIP_NONE, TRANSPOSE_ROTATE_270 and unknown codes leave the position
                // as it is.
                switch (this.transform) {
                    case FLIP_NONE:
                    default:
                        break;
                    case ROTATE_90:
                        this.translate(imageWidth - oldWidth, imageHeight - oldHeight);
                        break;
                    case ROTATE_180:
                        this.translate(imageWidth - oldWidth, 0);
                        break;
                    case ROTATE_270:
                        this.translate(0, imageHeight - oldHeight);
                        break;
                    case ROTATE_NONE_TRANSPOSE:
                        this.translate(imageHeight - oldHeight, 0);
                        break;
                    case TRANSPOSE_ROTATE_90:
                        this.translate(imageHeight - oldHeight, imageWidth - oldWidth);
                        break;
                    case TRANSPOSE_ROTATE_270:
                        this.translate(0, 0);
                        break;
                    case FLIP_BOTH:
                        this.translate(0, imageWidth - oldWidth);
                }
            }

        }
    }

    /**
     * Sets the position so the reference point, mapped through the current transform, lands on (x,
     * y). With FLIP_NONE and ref (4, 6), placeAt(100, 50) puts the sprite at (96, 44); with
     * ROTATE_90 on a 16x16 tile the offset becomes (12, 10) and the sprite goes to (88, 40).
     */
    public void placeAt(int x, int y) {
        int width = this.getWidth();
        int height = this.getHeight();
        int dx;
        int dy;
        // Transposing codes take the horizontal offset from refY and the height, and the vertical
        // one from refX and the width; a code outside 0..7 returns without moving anything.
        switch (this.transform) {
            case FLIP_NONE:
                dx = this.refX;
                dy = this.refY;
                break;
            case ROTATE_90:
                dx = width - this.refX;
                dy = height - this.refY;
                break;
            case ROTATE_180:
                dx = width - this.refX;
                dy = this.refY;
                break;
            case ROTATE_270:
                dx = this.refX;
                dy = height - this.refY;
                break;
            case ROTATE_NONE_TRANSPOSE:
                dx = height - this.refY;
                dy = this.refX;
                break;
            case TRANSPOSE_ROTATE_90:
                dx = height - this.refY;
                dy = width - this.refX;
                break;
            case TRANSPOSE_ROTATE_270:
                dx = this.refY;
                dy = this.refX;
                break;
            case FLIP_BOTH:
                dx = this.refY;
                dy = width - this.refX;
                break;
            default:
                return;
        }

        this.setPosition(x - dx, y - dy);
    }

    /**
     * Changes the transform while keeping the reference point fixed on screen. It computes the
     * point's offset under the new and the old transform and translates by the difference. Going
     * from FLIP_NONE to ROTATE_180 on a 16-wide tile with refX 4 gives newX 12 and oldX 4, so the
     * sprite moves by -8 and the point stays at x+4, as x-8+12.
     */
    public void setTransform(int transform) {
        // Asking for the current code returns at once without any translate.
        if (this.transform != transform) {
            int width = this.getWidth();
            int height = this.getHeight();
            int newX;
            int newY;
            switch (transform) {
                case FLIP_NONE:
                    newX = this.refX;
                    newY = this.refY;
                    break;
                case ROTATE_90:
                    newX = width - this.refX;
                    newY = height - this.refY;
                    break;
                case ROTATE_180:
                    newX = width - this.refX;
                    newY = this.refY;
                    break;
                case ROTATE_270:
                    newX = this.refX;
                    newY = height - this.refY;
                    break;
                case ROTATE_NONE_TRANSPOSE:
                    newX = height - this.refY;
                    newY = this.refX;
                    break;
                case TRANSPOSE_ROTATE_90:
                    newX = height - this.refY;
                    newY = width - this.refX;
                    break;
                case TRANSPOSE_ROTATE_270:
                    newX = this.refY;
                    newY = this.refX;
                    break;
                case FLIP_BOTH:
                    newX = this.refY;
                    newY = width - this.refX;
                    break;
                default:
                    // Thrown before anything changes, so a bad code leaves both position and
                    // transform as they were.
                    throw new IllegalArgumentException();
            }

            int oldX;
            int oldY;
            switch (this.transform) {
                case FLIP_NONE:
                    oldX = this.refX;
                    oldY = this.refY;
                    break;
                case ROTATE_90:
                    oldX = width - this.refX;
                    oldY = height - this.refY;
                    break;
                case ROTATE_180:
                    oldX = width - this.refX;
                    oldY = this.refY;
                    break;
                case ROTATE_270:
                    oldX = this.refX;
                    oldY = height - this.refY;
                    break;
                case ROTATE_NONE_TRANSPOSE:
                    oldX = height - this.refY;
                    oldY = this.refX;
                    break;
                case TRANSPOSE_ROTATE_90:
                    oldX = height - this.refY;
                    oldY = width - this.refX;
                    break;
                case TRANSPOSE_ROTATE_270:
                    oldX = this.refY;
                    oldY = this.refX;
                    break;
                case FLIP_BOTH:
                    oldX = this.refY;
                    oldY = width - this.refX;
                    break;
                default:
                    return;
            }

            // Both offsets come from the same width and height, and the field is updated only
            // after the move, so placeAt afterwards uses the new code.
            this.translate(oldX - newX, oldY - newY);
            this.transform = transform;
        }
    }

    /**
     * Draws only when visible, taking the current cell from frameSequence when one is set. The
     * cell becomes a sheet origin by column and row: with 4 columns, 16x16 tiles and cell 6 the
     * region starts at (32, 16). The region goes to painter.drawRegion at the widget's position
     * with the current transform.
     */
    @Override
    public final void render(Painter painter) {
        if (this.isVisible()) {
            int frame;
            if (this.frameSequence == null) {
                frame = this.frameIndex;
            } else {
                frame = this.frameSequence[this.frameIndex];
            }

            int tileWidth = this.getWidth();
            int tileHeight = this.getHeight();
            int x = tileWidth * (frame % this.gridColumns);
            int y = tileHeight * (frame / this.gridColumns);
            painter.drawRegion(this.image, x, y, tileWidth, tileHeight, this.transform, this.getX(), this.getY(), 20);
        }
    }

    /**
     * Tests against an image placed at (x, y); a null image throws IllegalArgumentException and an
     * invisible sprite never reports a hit. pixelPerfect picks the per-pixel test, otherwise only
     * boxes are compared.
     */
    public final boolean collidesWith(Image image, int x, int y, boolean pixelPerfect) {
        if (image == null) {
            throw new IllegalArgumentException();
        } else if (!this.isVisible()) {
            return false;
        } else {
            return pixelPerfect ? this.collidesWithPixels(image, x, y) : this.collidesWithBounds(image, x, y);
        }
    }

    /**
     * Either sprite being invisible means no hit; the second measuring pass in each helper fills
     * in the other sprite's position, so the 0, 0 arguments are not used.
     */
    public final boolean collidesWithSprite(TiledSprite sprite, boolean pixelPerfect) {
        if (sprite == null) {
            throw new NullPointerException();
        } else if (!sprite.isVisible()) {
            return false;
        } else if (!this.isVisible()) {
            return false;
        } else {
            return pixelPerfect ? this.collidesWithPixels(sprite, 0, 0) : this.collidesWithBounds(sprite, 0, 0);
        }
    }

    /**
     * The helpers read the map's own position and size, so the 0, 0 arguments are not used; an
     * invisible map or sprite gives false before any measuring.
     */
    public final boolean collidesWithTileMap(TileMap map, boolean pixelPerfect) {
        if (map == null) {
            throw new NullPointerException();
        } else if (!this.isVisible()) {
            return false;
        } else {
            return !map.isVisible() ? false : (!this.isVisible() ? false : (pixelPerfect ? this.collidesWithPixels(map, 0, 0) : this.collidesWithBounds(map, 0, 0)));
        }
    }

    /**
     * Sets the collision box in tile coordinates without affecting drawing; a negative width or
     * height throws, while zero is accepted and makes collidesWithBounds report no hit.
     */
    public void setClip(int x, int y, int width, int height) {
        if (width >= 0 && height >= 0) {
            this.clipX = x;
            this.clipY = y;
            this.clipWidth = width;
            this.clipHeight = height;
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Only stores the point; the sprite does not move until placeAt or setTransform uses it.
     */
    public void setRefPoint(int x, int y) {
        this.refX = x;
        this.refY = y;
    }

    /**
     * Returns the step within the sequence when one is set, not the grid cell that step maps to.
     */
    public final int getFrame() {
        return this.frameIndex;
    }

    /**
     * The number of steps nextFrame cycles through: the sequence length if one is set, otherwise
     * every grid cell.
     */
    public int getFrameCount() {
        return this.frameSequence == null ? this.gridRows * this.gridColumns : this.frameSequence.length;
    }

    public int getGridSize() {
        return this.gridColumns * this.gridRows;
    }

    /**
     * Adds refX as stored, with no transform applied.
     */
    public int getScreenX() {
        return this.getX() + this.refX;
    }

    public int getScreenY() {
        return this.getY() + this.refY;
    }

    /**
     * Wraps from the last step back to 0; with 4 frames, index 3 becomes 0 and index 1 becomes 2.
     * The pre-decrement turns size into the last valid index before the compare.
     */
    public void nextFrame() {
        int frame = this.frameIndex;
        int size = this.frameSequence == null ? this.gridRows * this.gridColumns : this.frameSequence.length;
        if (frame == --size) {
            this.frameIndex = 0;
        } else {
            this.frameIndex = ++frame;
        }
    }

    /**
     * Wraps from 0 to the last step, e.g. 3 when there are 4 frames; other indexes step down by
     * one.
     */
    public void prevFrame() {
        int frame = this.frameIndex;
        if (frame == 0) {
            int size = this.frameSequence == null ? this.gridRows * this.gridColumns : this.frameSequence.length;
            this.frameIndex = size - 1;
        } else {
            this.frameIndex = --frame;
        }
    }

    /**
     * Accepts 0 to getFrameCount()-1; anything else throws IndexOutOfBoundsException and keeps the
     * current frame.
     */
    public void setFrame(int frame) {
        int size = this.frameSequence == null ? this.gridRows * this.gridColumns : this.frameSequence.length;
        if (frame >= 0 && frame < size) {
            this.frameIndex = frame;
        } else {
            throw new IndexOutOfBoundsException();
        }
    }

    /**
     * Null goes back to the whole grid in order and keeps frameIndex unless it lies past the
     * grid, in which case it goes back to 0. An empty array or
     * an entry outside 0..cells-1 throws and leaves the old sequence. The array is stored, not
     * copied, so later changes by the caller show through.
     */
    public void setFrameSequence(int[] sequence) {
        if (sequence == null) {
            this.frameSequence = null;
            if (this.frameIndex >= this.gridRows * this.gridColumns) {
                this.frameIndex = 0;
            }
        } else {
            // With a 4x2 grid the largest allowed entry is 7, and negative entries are refused as
            // well.
            int maxFrame = this.gridRows * this.gridColumns - 1;
            int len = sequence.length;
            if (len == 0) {
                throw new IllegalArgumentException();
            } else {
                for (int i = 0; i < len; ++i) {
                    int frame = sequence[i];
                    if (frame > maxFrame || frame < 0) {
                        throw new ArrayIndexOutOfBoundsException();
                    }
                }

                this.frameSequence = sequence;
                // A new sequence always restarts at its first step, even when the old index would
                // still fit.
                this.frameIndex = 0;
            }
        }
    }

    /**
     * Builds a visible sprite at (0, 0) whose size is the tile size and splits the sheet into a
     * grid; a 64x32 sheet with 16x16 tiles gives 4 columns, 2 rows and 8 frames. A sheet that is
     * not an exact multiple throws IllegalArgumentException after the superclass is built.
     * Transform, frame index and sequence keep their defaults of 0 and null.
     */
    public TiledSprite(Image image, int tileWidth, int tileHeight) {
        super(0, 0, tileWidth, tileHeight, true);
        if (image.getWidth() % tileWidth == 0 && image.getHeight() % tileHeight == 0) {
            this.image = image;
            this.gridColumns = image.getWidth() / tileWidth;
            this.gridRows = image.getHeight() / tileHeight;
            this.clipY = 0;
            this.clipX = 0;
            this.clipWidth = tileWidth;
            this.clipHeight = tileHeight;
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Copies position, size, visibility and all animation and clip state. The image and the
     * frameSequence array are shared by reference, so editing that array later affects both
     * sprites. The pixel buffers stay null and are made on the first pixel test.
     */
    public TiledSprite(TiledSprite sprite) {
        super(sprite.getX(), sprite.getY(), sprite.getWidth(), sprite.getHeight(), sprite.isVisible());
        this.frameIndex = sprite.frameIndex;
        this.frameSequence = sprite.frameSequence;
        this.refX = sprite.refX;
        this.refY = sprite.refY;
        this.gridColumns = sprite.gridColumns;
        this.gridRows = sprite.gridRows;
        this.transform = sprite.transform;
        this.image = sprite.image;
        this.clipX = sprite.clipX;
        this.clipY = sprite.clipY;
        this.clipWidth = sprite.clipWidth;
        this.clipHeight = sprite.clipHeight;
    }

    /**
     * Compares the clip boxes in screen space with the other object's box; for a TileMap it also
     * needs a non-empty cell under the overlap. This sprite is measured first, then the other
     * sprite when there is one. This sprite's box ends up in the sprite* variables and the other
     * box in the other* variables.
     */
    private synchronized boolean collidesWithBounds(Object other, int otherX, int otherY) {
        TiledSprite sprite = this;
        boolean pending = true;
        int spriteX = 0;
        int otherWidth = 0;
        int spriteWidth = 0;
        int spriteY = 0;
        int otherHeight = 0;
        int spriteHeight = 0;

        // the first pass measures this sprite; when the other object is a sprite too, a second pass measures it
        while (pending) {
            int boxX = sprite.clipX;
            int boxY = sprite.clipY;
            int boxWidth = sprite.clipWidth;
            int boxHeight = sprite.clipHeight;
            // An empty clip box on either sprite can never touch anything.
            if (boxWidth == 0 || boxHeight == 0) {
                return false;
            }

            int left;
            int top;
            // Maps the clip box's top-left to screen coordinates for the transform; with
            // ROTATE_180, x 100, width 16, clip x 2 and clip width 8, left is 100 + 13 - 8 = 105.
            switch (sprite.transform) {
                case FLIP_NONE:
                    left = sprite.getX() + boxX;
                    top = sprite.getY() + boxY;
                    break;
                case ROTATE_90:
                    left = sprite.getX() + boxX;
                    top = sprite.getY() + (sprite.getHeight() - boxY - 1) - boxHeight;
                    break;
                case ROTATE_180:
                    left = sprite.getX() + (sprite.getWidth() - boxX - 1) - boxWidth;
                    top = sprite.getY() + boxY;
                    break;
                case ROTATE_270:
                    left = sprite.getX() + (sprite.getWidth() - boxX - 1) - boxWidth;
                    top = sprite.getY() + (sprite.getHeight() - boxY - 1) - boxHeight;
                    break;
                case ROTATE_NONE_TRANSPOSE:
                    left = sprite.getX() + boxY;
                    top = sprite.getY() + boxX;
                    break;
                case TRANSPOSE_ROTATE_90:
                    left = sprite.getX() + (sprite.getHeight() - boxY - 1) - boxHeight;
                    top = sprite.getY() + boxX;
                    break;
                case TRANSPOSE_ROTATE_270:
                    left = sprite.getX() + boxY;
                    top = sprite.getY() + (sprite.getWidth() - boxX - 1) - boxWidth;
                    break;
                case FLIP_BOTH:
                    left = sprite.getX() + (sprite.getHeight() - boxY - 1) - boxHeight;
                    top = sprite.getY() + (sprite.getWidth() - boxX - 1) - boxWidth;
                    break;
                default:
                    return false;
            }

            // transposing transforms swap the box dimensions
            if (sprite.transform >= ROTATE_NONE_TRANSPOSE) {
                int swap = boxWidth;
                boxWidth = boxHeight;
                boxHeight = swap;
            }

            // On the first pass other differs from this; on a sprite's second pass sprite is the
            // other object, so the else branch stores the box as the other side.
            if (other != sprite) {
                if (other instanceof TiledSprite) {
                    sprite = (TiledSprite) other;
                    spriteHeight = boxHeight;
                    spriteX = left;
                    spriteWidth = boxWidth;
                    spriteY = top;
                    // continue skips clearing pending, so the loop runs again and measures the
                    // other sprite.
                    continue;
                }

                // A map supplies its full bounds; an image keeps the x and y the caller passed and
                // only supplies its size.
                if (other instanceof TileMap) {
                    Widget tileMap = (TileMap) other;
                    otherX = tileMap.getX();
                    otherY = tileMap.getY();
                    otherWidth = tileMap.getWidth();
                    otherHeight = tileMap.getHeight();
                } else {
                    // Any object that is neither a sprite nor a map is cast to Image, so other
                    // types throw ClassCastException here.
                    Image otherImage = (Image) other;
                    otherWidth = otherImage.getWidth();
                    otherHeight = otherImage.getHeight();
                }

                spriteHeight = boxHeight;
                spriteX = left;
                spriteWidth = boxWidth;
                spriteY = top;
            } else {
                otherHeight = boxHeight;
                otherX = left;
                otherWidth = boxWidth;
                otherY = top;
            }
            pending = false;
        }

        // Four separation tests in which edges that only touch count as apart: a sprite at 20 next
        // to another box spanning 0 to 20 has spriteX >= 20, so there is no hit.
        if (spriteX > otherX && spriteX >= otherX + otherWidth) {
            return false;
        }
        if (spriteX < otherX && spriteX + spriteWidth <= otherX) {
            return false;
        }
        if (spriteY > otherY && spriteY >= otherY + otherHeight) {
            return false;
        }
        if (spriteY < otherY && spriteY + spriteHeight <= otherY) {
            return false;
        }

        // For a map, box overlap alone is not enough: the overlap rectangle is narrowed to the
        // cells it covers, and any cell with a non-zero tile counts as a hit.
        if (other instanceof TileMap) {
            TileMap tileMap = (TileMap) other;
            int overlapWidth;
            // When the map starts right of the sprite, the overlap begins at the map's edge and
            // spriteX moves there: a sprite at 10 that is 20 wide and a map at 15 that is 100 wide
            // give min(115, 30) - 15 = 15 and spriteX 15.
            if (otherX > spriteX) {
                int otherRight = otherWidth + otherX;
                int spriteRight = spriteX + spriteWidth;
                overlapWidth = (otherRight >= spriteRight ? spriteRight : otherRight) - otherX;
                spriteX = otherX;
            } else {
                int spriteRight = spriteWidth + spriteX;
                int otherRight = otherWidth + otherX;
                overlapWidth = (spriteRight >= otherRight ? otherRight : spriteRight) - spriteX;
            }

            int overlapHeight;
            if (otherY > spriteY) {
                int otherBottom = otherHeight + otherY;
                int spriteBottom = spriteY + spriteHeight;
                overlapHeight = (otherBottom >= spriteBottom ? spriteBottom : otherBottom) - otherY;
                spriteY = otherY;
            } else {
                int spriteBottom = spriteHeight + spriteY;
                int otherBottom = otherHeight + otherY;
                overlapHeight = (spriteBottom >= otherBottom ? otherBottom : spriteBottom) - spriteY;
            }

            // Cell range example: a map at (0, 0) with 16x16 tiles and an overlap at (20, 5) of
            // 10x10 gives columns 1 to (20+9)/16 = 1 and rows 0 to 0, so only cell (1, 0) is
            // checked.
            int tileWidth = tileMap.getTileWidth();
            int tileHeight = tileMap.getTileHeight();
            int relX = spriteX - otherX;
            int firstColumn = relX / tileWidth;
            int relY = spriteY - otherY;
            int firstRow = relY / tileHeight;
            int lastColumn = (relX + overlapWidth - 1) / tileWidth;
            int lastRow = (relY + overlapHeight - 1) / tileHeight;

            for (int row = firstRow; row <= lastRow; row++) {
                for (int column = firstColumn; column <= lastColumn; column++) {
                    int tile = tileMap.getTile(column, row);
                    // Negative tile values are looked up through getExtraTile before the zero
                    // test.
                    if (tile < 0) {
                        tile = tileMap.getExtraTile(tile);
                    }
                    if (tile != 0) {
                        return true;
                    }
                }
            }
            return false;
        }
        // Sprites and images count as a hit whenever the boxes overlap.
        return true;
    }

    /**
     * Works like the box test, then reads the overlapping pixels of both sides into drawBuffer and
     * resultBuffer and reports a hit only where both are opaque. Each side is read in sheet order.
     * It is then walked with a start index, a step per pixel and an extra jump per row chosen by
     * its transform, so both walks meet the overlap in the same screen order.
     */
    private boolean collidesWithPixels(Object other, int otherX, int otherY) {
        synchronized (this) {
            TiledSprite sprite = this;
            boolean pending = true;
            int spriteX = 0;
            int otherWidth = 0;
            int spriteWidth = 0;
            int spriteY = 0;
            int otherHeight = 0;
            int spriteHeight = 0;

            // the first pass measures this sprite's visible box; when the other object is a sprite too, a second pass measures it
            while (pending) {
                // The clip box is cut down to the frame; a box lying wholly outside the frame
                // gives no hit.
                if (sprite.clipX >= sprite.getWidth() || sprite.clipX + sprite.clipWidth <= 0 || sprite.clipY >= sprite.getHeight()) {
                    return false;
                }
                int visibleY = sprite.clipY;
                if (sprite.clipHeight + visibleY <= 0) {
                    return false;
                }

                // Clamps negative clip origins to the frame edge: with width 16, clip x -4 and
                // clip width 10, visibleX is 0 and boxWidth is min(6, 16) - 0 = 6.
                int clipLeft = sprite.clipX;
                int visibleX;
                if (clipLeft >= 0) {
                    visibleX = clipLeft;
                } else {
                    visibleX = 0;
                }
                if (visibleY < 0) {
                    visibleY = 0;
                }

                int boxWidth = (clipLeft + sprite.clipWidth < sprite.getWidth() ? sprite.clipX + sprite.clipWidth : sprite.getWidth()) - visibleX;
                int boxHeight = (sprite.clipY + sprite.clipHeight < sprite.getHeight() ? sprite.clipY + sprite.clipHeight : sprite.getHeight()) - visibleY;

                int left;
                int top;
                switch (sprite.transform) {
                    case FLIP_NONE:
                        left = sprite.getX() + visibleX;
                        top = sprite.getY() + visibleY;
                        break;
                    case ROTATE_90:
                        left = sprite.getX() + visibleX;
                        top = sprite.getY() + (sprite.getHeight() - visibleY - 1) - boxHeight;
                        break;
                    case ROTATE_180:
                        left = sprite.getX() + (sprite.getWidth() - visibleX - 1) - boxWidth;
                        top = sprite.getY() + visibleY;
                        break;
                    case ROTATE_270:
                        left = sprite.getX() + (sprite.getWidth() - visibleX - 1) - boxWidth;
                        top = sprite.getY() + (sprite.getHeight() - visibleY - 1) - boxHeight;
                        break;
                    case ROTATE_NONE_TRANSPOSE:
                        left = sprite.getX() + visibleY;
                        top = sprite.getY() + visibleX;
                        break;
                    case TRANSPOSE_ROTATE_90:
                        left = sprite.getX() + (sprite.getHeight() - visibleY) - boxHeight;
                        top = sprite.getY() + visibleX;
                        break;
                    case TRANSPOSE_ROTATE_270:
                        left = sprite.getX() + visibleY;
                        top = sprite.getY() + (sprite.getWidth() - visibleX) - boxWidth;
                        break;
                    case FLIP_BOTH:
                        left = sprite.getX() + (sprite.getHeight() - visibleY) - boxHeight;
                        top = sprite.getY() + (sprite.getWidth() - visibleX) - boxWidth;
                        break;
                    default:
                        return false;
                }

                // transposing transforms swap the box dimensions
                if (sprite.transform >= ROTATE_NONE_TRANSPOSE) {
                    int swap = boxHeight;
                    boxHeight = boxWidth;
                    boxWidth = swap;
                }

                // The same two-pass hand-off as in collidesWithBounds, leaving this sprite's box
                // in the sprite* variables and the other box in the other* variables.
                if (other != sprite) {
                    if (other instanceof TiledSprite) {
                        sprite = (TiledSprite) other;
                        spriteWidth = boxWidth;
                        spriteHeight = boxHeight;
                        spriteY = top;
                        spriteX = left;
                        continue;
                    }

                    if (other instanceof TileMap) {
                        Widget tileMap = (TileMap) other;
                        otherX = tileMap.getX();
                        otherY = tileMap.getY();
                        otherWidth = tileMap.getWidth();
                        otherHeight = tileMap.getHeight();
                    } else {
                        Image otherImage = (Image) other;
                        otherWidth = otherImage.getWidth();
                        otherHeight = otherImage.getHeight();
                    }
                    spriteWidth = boxWidth;
                    spriteHeight = boxHeight;
                    spriteY = top;
                    spriteX = left;
                } else {
                    otherWidth = boxWidth;
                    otherHeight = boxHeight;
                    otherY = top;
                    otherX = left;
                }
                pending = false;
            }

            // These are the same separation tests as the box check. After them the overlap
            // rectangle is worked out for every kind of object, with spriteX and spriteY moved to
            // its top-left.
            if (spriteX > otherX && spriteX >= otherX + otherWidth) {
                return false;
            }
            if (spriteX < otherX && spriteX + spriteWidth <= otherX) {
                return false;
            }
            if (spriteY > otherY && spriteY >= otherY + otherHeight) {
                return false;
            }
            if (spriteY < otherY && spriteY + spriteHeight <= otherY) {
                return false;
            }

            int overlapWidth;
            if (otherX > spriteX) {
                int otherRight = otherWidth + otherX;
                int spriteRight = spriteX + spriteWidth;
                overlapWidth = (otherRight >= spriteRight ? spriteRight : otherRight) - otherX;
                spriteX = otherX;
            } else {
                int spriteRight = spriteWidth + spriteX;
                int otherRight = otherWidth + otherX;
                overlapWidth = (spriteRight >= otherRight ? otherRight : spriteRight) - spriteX;
            }

            int overlapHeight;
            if (otherY > spriteY) {
                int otherBottom = otherHeight + otherY;
                int spriteBottom = spriteY + spriteHeight;
                overlapHeight = (otherBottom >= spriteBottom ? spriteBottom : otherBottom) - otherY;
                spriteY = otherY;
            } else {
                int spriteBottom = spriteHeight + spriteY;
                int otherBottom = otherHeight + otherY;
                overlapHeight = (spriteBottom >= otherBottom ? otherBottom : spriteBottom) - spriteY;
            }

            // This sprite's current cell and its top-left in the sheet, found as in render.
            int[] sequence = this.frameSequence;
            int frame;
            if (sequence == null) {
                frame = this.frameIndex;
            } else {
                frame = sequence[this.frameIndex];
            }

            int frameWidth = getWidth();
            int frameHeight = getHeight();
            int columns = this.gridColumns;
            int frameLeft = frame % columns * frameWidth;
            int frameTop = frame / columns * frameHeight;
            // The buffers are made once per tile size, frameWidth times frameHeight ints each.
            if (this.drawBuffer == null) {
                int bufferSize = frameWidth * frameHeight;
                this.drawBuffer = new int[bufferSize];
                resultBuffer = new int[bufferSize];
            }

            int[] pixels = this.drawBuffer;
            int drawIndex = 0;
            int resultIndex = 0;
            int drawStep = 0;
            int drawScanlineOffset = 0;
            int resultStep = 0;
            int resultScanlineOffset = 0;
            boolean reading = true;
            TiledSprite current = this;

            // reads the overlapping pixels of this sprite, then of the other object, with the walk order each transform needs
            while (reading) {
                int start;
                int scanlineOffset;
                int step;
                // Reads the overlap region for this transform and sets the walk. FLIP_NONE walks
                // 0, 1, 2 and on, row by row. ROTATE_180 with overlapWidth 4 starts at 3 and steps
                // down to 0, landing on -1, and the row jump of 8 moves it to 7, the end of the
                // next row.
                switch (current.transform) {
                    case FLIP_NONE:
                        current.image.getRgb(pixels, 0, overlapWidth, frameLeft + spriteX - current.getX(), frameTop + spriteY - current.getY(), overlapWidth, overlapHeight);
                        start = 0;
                        scanlineOffset = 0;
                        step = 1;
                        break;
                    // Starts on the last buffered row and climbs: with width 4 and height 3 it
                    // reads 8 to 11, stops at 12, and the jump of -8 brings it to 4.
                    case ROTATE_90:
                        current.image.getRgb(pixels, 0, overlapWidth, frameLeft + spriteX - current.getX(), frameTop + frameHeight - (spriteY - current.getY()) - overlapHeight - 1, overlapWidth, overlapHeight);
                        scanlineOffset = -(overlapWidth << 1);
                        start = (overlapHeight - 1) * overlapWidth;
                        step = 1;
                        break;
                    case ROTATE_180:
                        current.image.getRgb(pixels, 0, overlapWidth, frameLeft + frameWidth - (spriteX - current.getX()) - overlapWidth - 1, frameTop + spriteY - current.getY(), overlapWidth, overlapHeight);
                        start = overlapWidth - 1;
                        scanlineOffset = overlapWidth << 1;
                        step = -1;
                        break;
                    case ROTATE_270:
                        current.image.getRgb(pixels, 0, overlapWidth, frameLeft + frameWidth - (spriteX - current.getX()) - overlapWidth - 1, frameTop + frameHeight - (spriteY - current.getY()) - overlapHeight - 1, overlapWidth, overlapHeight);
                        start = overlapHeight * overlapWidth - 1;
                        scanlineOffset = 0;
                        step = -1;
                        break;
                    // Transposed reads are overlapHeight wide and overlapWidth tall, so the walk
                    // runs down a column: with overlapHeight 2 and overlapWidth 3 it visits 0, 2,
                    // 4, stops at 6, and the jump of -5 gives 1 for the next screen row.
                    case ROTATE_NONE_TRANSPOSE:
                        current.image.getRgb(pixels, 0, overlapHeight, frameLeft + spriteY - current.getY(), frameTop + spriteX - current.getX(), overlapHeight, overlapWidth);
                        step = overlapHeight;
                        scanlineOffset = -(overlapHeight * overlapWidth) + 1;
                        start = 0;
                        break;
                    case TRANSPOSE_ROTATE_90:
                        current.image.getRgb(pixels, 0, overlapHeight, frameLeft + spriteY - current.getY(), frameTop + frameHeight - (spriteX - current.getX()) - overlapWidth, overlapHeight, overlapWidth);
                        step = -overlapHeight;
                        start = (overlapWidth - 1) * overlapHeight;
                        scanlineOffset = overlapHeight * overlapWidth + 1;
                        break;
                    case TRANSPOSE_ROTATE_270:
                        current.image.getRgb(pixels, 0, overlapHeight, frameLeft + frameWidth - (spriteY - current.getY()) - overlapHeight, frameTop + spriteX - current.getX(), overlapHeight, overlapWidth);
                        step = overlapHeight;
                        scanlineOffset = -(overlapHeight * overlapWidth) - 1;
                        start = overlapHeight - 1;
                        break;
                    case FLIP_BOTH:
                        current.image.getRgb(pixels, 0, overlapHeight, frameLeft + frameWidth - (spriteY - current.getY()) - overlapHeight, frameTop + frameHeight - (spriteX - current.getX()) - overlapWidth, overlapHeight, overlapWidth);
                        step = -overlapHeight;
                        start = overlapHeight * overlapWidth - 1;
                        scanlineOffset = start;
                        break;
                    default:
                        return false;
                }

                // Once this sprite is read, its walk is kept as the draw walk. A second sprite is
                // then read into resultBuffer from its own frame, while a map or image fills
                // resultBuffer at once and ends the loop.
                if (other != current) {
                    if (other instanceof TiledSprite) {
                        current = (TiledSprite) other;
                        pixels = resultBuffer;
                        int[] otherSequence = current.frameSequence;
                        int otherFrame;
                        if (otherSequence == null) {
                            otherFrame = current.frameIndex;
                        } else {
                            otherFrame = otherSequence[current.frameIndex];
                        }
                        frameWidth = current.getWidth();
                        frameHeight = current.getHeight();
                        int otherColumns = current.gridColumns;
                        frameLeft = otherFrame % otherColumns * frameWidth;
                        frameTop = otherFrame / otherColumns * frameHeight;
                        // drawIndex, drawStep and drawScanlineOffset keep this sprite's walk while
                        // the loop goes round again to read the other sprite.
                        drawIndex = start;
                        drawStep = step;
                        drawScanlineOffset = scanlineOffset;
                    } else {
                        if (other instanceof TileMap) {
                            // Copies the map's pixels cell by cell into resultBuffer in screen
                            // order, with rows overlapWidth apart.
                            TileMap tileMap = (TileMap) other;
                            Image tileSet = tileMap.tileSet;
                            int tileWidth = tileMap.getTileWidth();
                            int tileHeight = tileMap.getTileHeight();
                            int relX = spriteX - otherX;
                            int firstColumn = relX / tileWidth;
                            int relY = spriteY - otherY;
                            drawIndex = start;
                            int firstRow = relY / tileHeight;
                            int lastColumn = (relX + overlapWidth - 1) / tileWidth;
                            int lastRow = (relY + overlapHeight - 1) / tileHeight;
                            for (int row = firstRow; row <= lastRow; row++) {
                                for (int column = firstColumn; column <= lastColumn; column++) {
                                    int tile = tileMap.getTile(column, row);
                                    if (tile < 0) {
                                        tile = tileMap.getExtraTile(tile);
                                    }
                                    // fromX..toX and fromY..toY are the part of the cell that lies
                                    // inside the overlap; only the first and last cells in each
                                    // direction are cut short.
                                    int fromX;
                                    if (column == firstColumn) {
                                        fromX = relX % tileWidth;
                                    } else {
                                        fromX = 0;
                                    }
                                    int fromY;
                                    if (row == firstRow) {
                                        fromY = relY % tileHeight;
                                    } else {
                                        fromY = 0;
                                    }
                                    int toX = column == lastColumn ? (spriteX + overlapWidth - otherX - 1) % tileWidth : tileWidth - 1;
                                    int toY = row == lastRow ? (spriteY + overlapHeight - otherY - 1) % tileHeight : tileHeight - 1;
                                    // offset is where the cell's first copied pixel goes in
                                    // resultBuffer: the whole cells before it, less the part of
                                    // the first cell that was cut off.
                                    int offset = (row - firstRow) * tileHeight * overlapWidth + (column - firstColumn) * tileWidth - (column == firstColumn ? 0 : relX % tileWidth)
                                            - (row == firstRow ? 0 : relY % tileHeight) * overlapWidth;
                                    if (tile == 0) {
                                        // empty cells count as transparent
                                        while (fromY <= toY) {
                                            int x = fromX;
                                            while (x <= toX) {
                                                resultBuffer[offset] = 0;
                                                x++;
                                                offset++;
                                            }
                                            fromY++;
                                            // Moves offset from the end of the span just filled to
                                            // where the same span starts on the next row.
                                            offset += overlapWidth - (toX - fromX + 1);
                                        }
                                    } else {
                                        // Non-zero tiles count from 1 in the tile set, so 1 is the
                                        // set's first tile; its origin comes from how many tiles
                                        // fit across the set.
                                        tile--;
                                        int tilesPerRow = tileSet.getWidth() / tileMap.getTileWidth();
                                        int tileLeft = tile % tilesPerRow * tileWidth;
                                        int tileTop = tile / tilesPerRow * tileHeight;
                                        tileSet.getRgb(resultBuffer, offset, overlapWidth, tileLeft + fromX, tileTop + fromY, toX - fromX + 1, toY - fromY + 1);
                                    }
                                }
                            }
                        } else {
                            // A plain image is read at the overlap's offset from the (x, y) the
                            // caller gave for it.
                            drawIndex = start;
                            ((Image) other).getRgb(resultBuffer, 0, overlapWidth, spriteX - otherX, spriteY - otherY, overlapWidth, overlapHeight);
                        }
                        drawScanlineOffset = scanlineOffset;
                        drawStep = step;
                        // The map or image data is already in screen order, so its walk is plain:
                        // start 0, step 1, no row jump.
                        resultIndex = 0;
                        resultStep = 1;
                        resultScanlineOffset = 0;
                        reading = false;
                    }
                } else {
                    // Reached on the other sprite's pass, whose walk becomes the result walk.
                    resultScanlineOffset = scanlineOffset;
                    resultStep = step;
                    resultIndex = start;
                    reading = false;
                }
            }

            // a hit needs a fully opaque pixel on both sides
            for (int row = 0; row < overlapHeight; row++) {
                // ANDing keeps an alpha of 0xFF only if both pixels have it, and the arithmetic
                // shift then gives -1: 0xFF123456 & 0xFF00FF00 is 0xFF003400, which shifts to -1,
                // while an alpha of 0x80 on either side gives -128.
                for (int column = 0; column < overlapWidth; column++) {
                    if ((this.drawBuffer[drawIndex] & resultBuffer[resultIndex]) >> 24 == -1) {
                        return true;
                    }
                    drawIndex += drawStep;
                    resultIndex += resultStep;
                }
                // The per-row jumps line both walks up with the start of the next screen row.
                drawIndex += drawScanlineOffset;
                resultIndex += resultScanlineOffset;
            }
            return false;
        }
    }
}
