package unnamed;

import java.io.IOException;

/**
 * A short-lived picture on the battlefield (or the login scene): a blast, splash, smoke or flash, or the icon and
 * glow of an item a player uses. It adds itself to GameScreen.effects and leaves it when it has played.
 */
public final class Effect {
    /** The bonus box markers: 28 x 15, two frames stacked. */
    public static Image bonusImage;
    /** Drawn over a frozen soldier. */
    public static Image targetMark;
    /**
     * Per type: frames it lasts, largest size in pixels and colour. 0 blast, 1 big blast, 2 splash, 3 item sparkle,
     * 4 item glow, 5 item icon, 6 snow puff, 7 burst, 8 hit, 9 laser spark, 10 smoke, 12 shock, 14 flash, 15 spark.
     */
    private static final int[] FRAMES = {10, 14, 8, 12, 20, 20, 6, 12, 6, 6, 16, 8, 10, 8, 8, 8};
    /**
     * Indexed by type together with FRAMES and COLORS; the three tables keep one entry per type, 0
     * to 15.
     */
    private static final int[] SIZES = {36, 56, 14, 24, 30, 16, 8, 48, 16, 10, 14, 16, 30, 16, 60, 20};
    private static final int[] COLORS = {0xFF8000, 0xFF4000, 0xA0C8FF, 0xFFFF80, 0x80FF80, 0, 0xFFFFFF, 0xFFC000,
            0xFF4040, 0x40FFFF, 0x808080, 0xFFFFFF, 0xC060FF, 0xFFFFFF, 0xFFFFFF, 0xFFFF40};
    private int x;
    private int y;
    private int frame;
    private final byte type;
    private final int playerIndex;
    private final byte itemId;

    static {
        try {
            bonusImage = Image.load("/effect/bonus.png");
            targetMark = Image.load("/effect/target.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public Effect(int x, int y, byte type) {
        this(x, y, type, -1, (byte) -1);
    }

    /**
     * The item effects (types 3, 4 and 5) follow the player with this playerIndex.
     */
    public Effect(int x, int y, byte type, int playerIndex, byte itemId) {
        this.x = x;
        this.y = y;
        this.type = type;
        this.playerIndex = playerIndex;
        this.itemId = itemId;
        // An effect made while GameScreen.effects is null is never added to it.
        if (GameScreen.effects != null) {
            GameScreen.effects.addElement(this);
        }
    }

    public final void update() {
        // A vanished player leaves the effect where it last was; it still plays out its frames.
        if (this.playerIndex >= 0 && PlayerSlots.players != null) {
            Soldier player = PlayerSlots.findPlayerBySlot(this.playerIndex);
            if (player != null) {
                this.x = player.posX;
                // The glow sits at the feet; the sparkle and the icon 12 pixels above them.
                this.y = this.type == 4 ? player.posY : player.posY - 12;
            }
        }
        // Removed on the update that reaches FRAMES[type], so render sees frames 0 to FRAMES[type]
        // - 1.
        if (++this.frame >= FRAMES[this.type]) {
            GameScreen.effects.removeElement(this);
        }
    }

    /**
     * A square that grows to the type's size, bright in its first half with a white core for the blasts, then dark;
     * splash, smoke, snow and the item icon rise as they play.
     */
    public final void render(Painter g) {
        int rise = this.type == 2 || this.type == 5 || this.type == 6 || this.type == 10 ? this.frame : 0;
        if (this.type == 5) {
            ItemRenderer.draw(g, this.itemId, this.x, this.y - 8 - rise, 3);
            return;
        }
        // Grows linearly to the full size on the last frame. Example: a blast (36, 10 frames) at
        // frame 4 is 36 * 5 / 10 = 18.
        int size = SIZES[this.type] * (this.frame + 1) / FRAMES[this.type];
        // True in the first half: frames 0 to 4 of 10.
        boolean early = this.frame * 2 < FRAMES[this.type];
        g.setColor(early || this.type == 10 ? COLORS[this.type] : 0x606060);
        if (this.type == 4) {
            // a glow ring around the player's feet
            g.drawOval(this.x - size / 2, this.y - 2, size, 2);
            g.drawOval(this.x - size / 2, this.y - size - 2, size, 2);
            return;
        }
        g.drawOval(this.x - size / 2, this.y - size / 2 - rise, size, size);
        if (early && (this.type == 0 || this.type == 1 || this.type == 7 || this.type == 14)) {
            g.setColor(0xFFFFA0);
            // The core ignores rise; none of these four types rises.
            g.drawOval(this.x - size / 4, this.y - size / 4, size / 2, size / 2);
        }
    }
}
