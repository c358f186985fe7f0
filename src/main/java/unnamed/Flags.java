package unnamed;

import java.io.IOException;

/**
 * One destructible piece of the battle map: its pixels (cells), the craters shots cut into them and the hit test.
 */
public final class Flags {
    /** The web a web bullet (types 8 and 56) leaves stuck on the map. */
    public static Image defaultKind;
    /** Graphics option "drawRGB": draw the pieces straight from their pixels instead of from an image. */
    public static boolean drawRgb;
    public int objectId;
    public int x;
    public int y;
    public int width;
    public int height;
    /** ARGB pixels, row by row; null until the image arrives, and again once every pixel is shot away. */
    public int[] cells;
    public boolean collidable;
    private Image image;
    private boolean ownImage;
    private boolean changed;
    private boolean cut;

    static {
        try {
            defaultKind = Image.load("/effect/web.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public Flags(int objectId, int x, int y, Image image, boolean collidable) {
        this.objectId = objectId;
        this.x = x;
        this.y = y;
        this.collidable = collidable;
        setImage(image);
    }

    /**
     * Crater size per bullet type: the heavy bombs and missiles cut wider, the small shots narrower.
     */
    public static int widthOf(byte type) {
        switch (type) {
            case 3:
            case 37:
                return 70;
            case 31:
            case 32:
            case 35:
            case 57:
                return 56;
            case 9:
            case 10:
            case 11:
            case 19:
            case 21:
            case 44:
            case 47:
            case 49:
                return 28;
            default:
                return 40;
        }
    }

    public static int heightOf(byte type) {
        // Three quarters of the width: 70 gives 52, 40 gives 30.
        return widthOf(type) * 3 / 4;
    }

    /**
     * The pixel at a point relative to the piece's top-left; 0 (transparent) outside it.
     */
    public final int getHitValue(int lx, int ly) {
        if (this.cells == null || lx < 0 || ly < 0 || lx >= this.width || ly >= this.height) {
            return 0;
        }
        return this.cells[ly * this.width + lx];
    }

    public final void setImage(Image image) {
        this.image = image;
        // A passed-in image is never disposed by this piece; only images built in draw are.
        this.ownImage = false;
        if (image == null) {
            this.cells = null;
            this.width = 0;
            this.height = 0;
            return;
        }
        this.width = image.getWidth();
        this.height = image.getHeight();
        // The pixels are copied once here; later craters change only cells, not the image.
        this.cells = new int[this.width * this.height];
        image.getRgb(this.cells, 0, this.width, 0, 0, this.width, this.height);
    }

    /**
     * Cuts an elliptic crater of the bullet type's size centred on the map point (hx, hy).
     */
    public final void onHit(int hx, int hy, byte type) {
        if (this.cells == null) {
            return;
        }
        int rx = widthOf(type) / 2;
        int ry = heightOf(type) / 2;
        // Both loops are clipped to the piece, and the exclusive upper bounds skip the ellipse's
        // far edge.
        for (int py = Math.max(0, hy - ry - this.y); py < Math.min(this.height, hy + ry - this.y); py++) {
            int dy = py + this.y - hy;
            for (int px = Math.max(0, hx - rx - this.x); px < Math.min(this.width, hx + rx - this.x); px++) {
                int dx = px + this.x - hx;
                // The ellipse test dx²/rx² + dy²/ry² <= 1, multiplied through to stay in integers.
                // Example: rx 20, ry 15, dx 10, dy 10: 22500 + 40000 = 62500 <= 90000, so the
                // pixel is cut.
                if (dx * dx * ry * ry + dy * dy * rx * rx <= rx * rx * ry * ry) {
                    this.cells[py * this.width + px] = 0;
                }
            }
        }
        // Set even when no pixel fell inside; draw then rebuilds the image and update rescans.
        this.changed = true;
        this.cut = true;
    }

    /**
     * After a crater, drops the pixels of a piece that has none left.
     */
    public final void update() {
        // Read once into a local so the loop works on one array even if the field is replaced
        // meanwhile.
        int[] cells = this.cells;
        if (!this.cut || cells == null) {
            return;
        }
        this.cut = false;
        for (int i = 0; i < cells.length; i++) {
            // The first pixel hasHighByte accepts keeps the piece; only a piece with none left
            // loses its cells.
            if (GameUtil.hasHighByte(cells[i])) {
                return;
            }
        }
        this.cells = null;
    }

    /**
     * Rebuilds the image from the pixels after a crater; runs on the render thread, which owns the textures.
     */
    public final void draw(Painter g) {
        int[] cells = this.cells;
        if (cells == null) {
            return;
        }
        if (drawRgb) {
            // This path draws cells directly and never builds or rebuilds an image.
            g.drawPixels(cells, 0, this.width, this.x, this.y, this.width, this.height, true);
            return;
        }
        if (this.changed) {
            this.changed = false;
            if (this.ownImage) {
                // Only images built here are disposed; the one given to setImage belongs to its
                // caller.
                this.image.dispose();
            }
            this.image = Image.fromRgb(cells, this.width, this.height);
            this.ownImage = true;
        }
        g.drawTexture(this.image, this.x, this.y, 0);
    }
}
