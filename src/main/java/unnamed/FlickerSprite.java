/*
 * A box sprite that wobbles sideways until it is triggered, then reveals its content. tick
 * advances a tick count and an animation frame while active. Once the sprite is triggered and past
 * 15 ticks, tick marks it finished and creates an Effect at the last drawn position. render stores
 * that position on each call and draws either the wobbling box or, once finished, content chosen
 * by kind. The Effect position comes from the most recent render call, which is 0,0 if render
 * never ran.
 */
package unnamed;

public final class FlickerSprite {
    public String imageName;
    public int itemId;
    public int spawnDelay;
    private int ticks;
    private int lastX;
    private int lastY;
    private int frameIndex;
    public boolean active;
    public boolean triggered;
    private boolean finished;
    private int[] bobOffsets;
    public int kind;
    public Image carried;
    /** Slot of the lucky-gift grid this box stands in. */
    public int index;

    public FlickerSprite() {
        this.itemId = -1;
        this.ticks = 0;
        // Random starting frame, so sprites created together need not wobble in step.
        this.frameIndex = GameUtil.randomRange(0, 5);
        this.active = false;
        this.triggered = false;
        this.finished = false;
        // Wobble pattern indexed by frameIndex: six alternating shifts of -2 and +2 pixels, then
        // four still frames, giving a 10-frame cycle.
        this.bobOffsets = new int[]{-2, 2, -2, 2, -2, 2, 0, 0, 0, 0};
    }

    public final void tick() {
        if (this.active) {
            int next = this.ticks;
            this.ticks = next + 1;
            next = this.frameIndex + 1;
            this.frameIndex = next;
            // Wraps index 10 back to 0, keeping bobOffsets[frameIndex] in render within bounds.
            if (next == this.bobOffsets.length) {
                this.frameIndex = 0;
            }

            // a triggered sprite finishes only after more than 15 ticks
            if (this.kind != 2) {
                if (this.ticks <= 15 || !this.triggered) {
                    return;
                }

                this.active = false;
                this.finished = true;
                this.triggered = false;
                // Places the Effect 6 pixels below the last drawn point; this code does not keep
                // the created object.
                new Effect(this.lastX, this.lastY + 6, (byte) 1);
                return;
            }

            // Kind 2 additionally needs a carried image, because render draws that image once
            // finished. Without one, the sprite keeps wobbling.
            if (this.ticks <= 15 || this.carried == null || !this.triggered) {
                return;
            }

            this.active = false;
            this.finished = true;
            this.triggered = false;
            new Effect(this.lastX, this.lastY + 6, (byte) 1);
        }

    }

    public final void render(Painter painter, int x, int y) {
        this.lastX = x;
        this.lastY = y;
        // Once finished, kinds 0 and 1 draw only the name at the point. Kind 3 draws the item icon
        // at (-8, -8) and the name at (+8, +6), and kind 2 draws the carried image. Any other kind
        // draws nothing.
        if (this.finished) {
            if (this.kind == 0 || this.kind == 1) {
                Fonts.labelFont.drawString(painter, this.imageName, x, y, 3);
            }

            if (this.kind == 3) {
                ItemRenderer.draw(painter, this.itemId, x - 8, y - 8);
                Fonts.labelFont.drawString(painter, this.imageName, x + 8, y + 6, 3);
            }

            if (this.kind == 2 && this.carried != null) {
                painter.drawTexture(this.carried, x, y, 3);
                Fonts.labelFont.drawString(painter, this.imageName, x + 8, y + 6, 3);
            }

        } else {
            // Before finishing, the shared box image is drawn shifted by the current wobble
            // offset; frame 1, for example, draws it 2 pixels to the right of x.
            painter.drawTexture(ItemBlockSprite.boxImage, x + this.bobOffsets[this.frameIndex], y, 3);
        }
    }
}
