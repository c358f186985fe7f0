package unnamed;

import java.io.IOException;

/**
 * One particle of GameScreen.particles (smoke, fire, debris, drops, sparks, a beam or a bolt), plus the direction
 * helpers the battle code shares.
 */
public final class Geometry {
    /** The rage shield around a soldier: 4 frames of 41 x 47 stacked downwards. */
    public static Image shieldFrames;
    /** Colour per particle kind. */
    private static final int[] COLORS = {0xC8C8C8, 0xFF8000, 0x8B5A2B, 0x5A4632, 0x909090, 0xFFFF00, 0x60A0FF,
            0xFFFFFF, 0x80FF80, 0x40FFFF, 0xC060FF, 0xFFFFA0, 0xFF60A0, 0xA0E0FF, 0xFF4000, 0xFFC040, 0xFFFFFF,
            0xFFFFFF, 0xFFFFFF, 0xFF80C0, 0xFFD700, 0xFFFFC0, 0xB09070};
    private int x;
    private int y;
    private int vx;
    private int vy;
    private int x2;
    private int y2;
    private int life;
    private int size;
    private final int kind;
    private final boolean falls;
    private final boolean beam;

    static {
        try {
            // On failure shieldFrames stays null.
            shieldFrames = Image.load("/effect/shield.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A particle that stays where it is born; the smoke kinds (0, 4 and 22) drift up and swell.
     */
    public Geometry(int x, int y, byte kind) {
        this.x = x;
        this.y = y;
        this.kind = kind;
        this.falls = false;
        this.beam = false;
        this.life = 6 + GameUtil.nextRandomMod(5);
        this.size = kind == 0 || kind == 4 || kind == 22 ? 4 : 3;
        if (this.size == 4) {
            this.vy = -1;
        }
    }

    /**
     * A particle thrown with a speed that gravity bends back down.
     */
    public Geometry(int x, int y, int vx, int vy, byte kind) {
        this.x = x;
        this.y = y;
        this.vx = vx;
        this.vy = vy;
        this.kind = kind;
        this.falls = true;
        this.beam = false;
        this.life = 25;
        this.size = 3;
    }

    /**
     * A beam (kind 0) or a zig-zag bolt (kind 1) from (x1, y1) to (x2, y2).
     */
    public Geometry(int x1, int y1, int x2, int y2, int kind) {
        this.x = x1;
        this.y = y1;
        this.x2 = x2;
        this.y2 = y2;
        this.kind = kind;
        this.falls = false;
        this.beam = true;
        this.life = 8;
    }

    /**
     * 0 left, 1 right, 2 up or 3 down: the main direction from (x, y) to (toX, toY).
     */
    public static int directionTo(int x, int y, short toX, short toY) {
        int dx = toX - x;
        int dy = toY - y;
        // Ties, including a zero step, go horizontal, so a step of (0, 0) gives 1.
        if (Math.abs(dx) >= Math.abs(dy)) {
            return dx < 0 ? 0 : 1;
        }
        return dy < 0 ? 2 : 3;
    }

    /**
     * Quadrant of the step from (fromX, fromY) to (x, y) on screen: 0 right-up, 1 right-down, 2 left-down,
     * 3 left-up.
     */
    public static int quadrantOf(int fromX, int fromY, int x, int y) {
        if (x >= fromX) {
            // Screen y grows downwards, so a smaller y is up. Equal y counts as down.
            return y < fromY ? 0 : 1;
        }
        return y >= fromY ? 2 : 3;
    }

    public final void update() {
        // Life counts down before the test, so a particle of life 8 is moved on 8 calls and
        // dropped on the ninth. Thrown ones also go once they fall 50 below the map.
        if (--this.life < 0 || this.y > MapObjectManager.mapHeight + 50) {
            GameScreen.particles.remove(this);
            return;
        }
        this.x += this.vx;
        this.y += this.vy;
        if (this.falls) {
            // Gravity is added after the move, so a throw with vy -3 rises 3, 2, 1, then falls.
            this.vy++;
        } else if (this.vy != 0 && this.life % 2 == 0) {
            this.size++;
        }
    }

    public final void paint(Painter g) {
        if (this.beam) {
            g.setColor(this.kind == 0 ? 0xFFFFA0 : 0x80E0FF);
            if (this.kind == 1) {
                // The midpoint is jittered anew on every paint, so the bolt flickers.
                int midX = (this.x + this.x2) / 2 + GameUtil.randomRange(-12, 12);
                int midY = (this.y + this.y2) / 2 + GameUtil.randomRange(-12, 12);
                g.drawFilledRect(this.x, this.y, midX, midY);
                g.drawFilledRect(midX, midY, this.x2, this.y2);
            } else {
                g.drawFilledRect(this.x, this.y, this.x2, this.y2);
            }
            return;
        }
        // Kinds of 23 and above wrap around the table.
        g.setColor(COLORS[this.kind % COLORS.length]);
        g.drawOval(this.x - this.size / 2, this.y - this.size / 2, this.size, this.size);
    }
}
