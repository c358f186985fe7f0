/*
 * Animates weather flakes across the map in two modes that share GameScreen.windForceX. setMode
 * fills parallel per-flake arrays with random positions, speeds and types. step then advances them
 * each tick, and drawFlakes, drawStreaks and drawSpecks paint different subsets. Until setMode
 * runs, count is 0, so step and the draw methods do nothing.
 */
package unnamed;

import java.io.IOException;

public final class SnowEffect {
    private static Image snowImage;
    /**
     * Per-flake parallel arrays, all sized to count by setMode and indexed together.
     */
    private int[] xPos;
    private int[] yPos;
    private int[] speed;
    private int[] type;
    private int[] drift;
    private int count;
    /**
     * setMode sets count and speeds only for modes 0 and 1.
     */
    private int mode;
    private boolean[] flag;
    public int bottomOffset = 0;
    /**
     * Range of the flake count in mode 1; minSpeed and maxSpeed bound its fall speed, and
     * driftSpeed is its sideways speed under wind.
     */
    public int minDensity = 99;
    public int maxDensity = 100;
    public int minSpeed = 15;
    public int maxSpeed = 20;
    public int driftSpeed = 7;

    public final void step() {
        for (int i = 0; i < this.count; ++i) {
            final int[] yPos = this.yPos;
            // Every flake falls by its own speed each tick, whatever the mode.
            yPos[i] += this.speed[i];
            if (this.mode == 0) {
                // Mode 0 drifts with a sixteenth of the wind through an arithmetic shift: wind 48
                // gives 3 px per tick and wind -5 gives -1.
                this.drift[i] = GameScreen.windForceX >> 4;
            }
            if (this.mode == 1) {
                final int[] drift = this.drift;
                // Mode 1 drift follows only the wind's sign: plus or minus driftSpeed, or 1 when
                // there is no wind.
                int driftSpeed = 1;
                if (GameScreen.windForceX != 0) {
                    driftSpeed = ((GameScreen.windForceX > 0) ? this.driftSpeed : (-this.driftSpeed));
                }
                drift[i] = driftSpeed;
            }
            else {
                final int[] xPos = this.xPos;
                // Drift is applied to x, and flakes are recycled, only in modes other than 1.
                xPos[i] += this.drift[i];
                // Flakes that leave the area are respawned at a random position
                if (yPos[i] < -200 || yPos[i] > Display.bottomY + 40 || this.xPos[i] > MapObjectManager.mapWidth || this.xPos[i] < -10) {
                    // Only flakes that fell past the bottom spawn an Effect at their last position
                    // before being moved.
                    if (yPos[i] > Display.bottomY + 40) {
                        new Effect(this.xPos[i], this.yPos[i], (byte)6);
                    }
                    this.xPos[i] = GameUtil.randomRange(-10, MapObjectManager.mapWidth);
                    // The respawn height uses Display.bottomY + 40, while setMode uses the map
                    // height minus bottomOffset.
                    this.yPos[i] = GameUtil.randomRange(-100, Display.bottomY + 40);
                }
            }
        }
    }

    public final void setMode(final int mode) {
        this.mode = mode;
        if (this.mode == 0) {
            // Mode 0 uses 150 to 200 flakes; mode 1 uses minDensity to maxDensity.
            this.count = GameUtil.randomRange(150, 200);
        }
        if (this.mode == 1) {
            this.count = GameUtil.randomRange(this.minDensity, this.maxDensity);
        }
        // The image is loaded once and shared by all instances; a failed load is printed and
        // retried on the next setMode call.
        if (SnowEffect.snowImage == null) {
            try {
                SnowEffect.snowImage = Image.load("/tuyet.png");
            }
            catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        // New arrays replace the old ones, so each call re-seeds every flake.
        this.xPos = new int[this.count];
        this.yPos = new int[this.count];
        this.drift = new int[this.count];
        this.speed = new int[this.count];
        this.type = new int[this.count];
        this.flag = new boolean[this.count];
        for (int i = 0; i < this.count; ++i) {
            this.xPos[i] = GameUtil.randomRange(-10, MapObjectManager.mapWidth);
            this.yPos[i] = GameUtil.randomRange(-100, MapObjectManager.mapHeight - this.bottomOffset);
            this.drift[i] = 0;
            if (this.mode == 0) {
                // Mode 0 flakes fall 1 to 3 px per tick; mode 1 flakes fall minSpeed to maxSpeed.
                this.speed[i] = GameUtil.randomRange(1, 3);
            }
            if (this.mode == 1) {
                this.speed[i] = GameUtil.randomRange(this.minSpeed, this.maxSpeed);
            }
            // Only type 2 is treated specially: drawFlakes draws type 2 flakes and drawSpecks
            // draws the rest.
            this.type[i] = GameUtil.randomRange(1, 3);
            if (this.type[i] == 2 && i % 2 == 0) {
                this.flag[i] = true;
            }
        }
    }

    public final void drawFlakes(final Painter painter) {
        for (int i = 0; i < this.count; ++i) {
            // Mode 0 draws the image at the flake; mode 1 draws coloured marks instead.
            if (this.type[i] == 2) {
                if (this.mode == 0) {
                    painter.drawTexture(SnowEffect.snowImage, this.xPos[i], this.yPos[i], 0);
                }
                if (this.mode == 1) {
                    painter.setColor(15987699);
                    // Under wind the mark reaches 4 px toward the wind side, with a second 3-px
                    // mark drawn over it; without wind it is 1 px wide.
                    final int longDx = (GameScreen.windForceX > 0) ? 4 : -4;
                    final int abs = Math.abs(GameScreen.windForceX);
                    if (abs == 0) {
                        painter.drawFilledRect(this.xPos[i], this.yPos[i], this.xPos[i] + 1, this.yPos[i] + 4);
                    }
                    if (abs > 0) {
                        painter.drawFilledRect(this.xPos[i], this.yPos[i], this.xPos[i] + longDx, this.yPos[i] + 4);
                        int shortDx = 3;
                        if (GameScreen.windForceX <= 0) {
                            shortDx = -3;
                        }
                        painter.drawFilledRect(this.xPos[i], this.yPos[i], this.xPos[i] + shortDx, this.yPos[i] + 4);
                    }
                }
            }
        }
    }

    public final void drawStreaks(final Painter painter) {
        for (int i = 0; i < this.count; ++i) {
            // Draws every flake whatever its type, but only in mode 1; the marks are 2 px tall and
            // reach 2 px toward the wind side.
            if (this.mode == 1) {
                painter.setColor(10921638);
                final int dx = (GameScreen.windForceX > 0) ? 2 : -2;
                final int abs = Math.abs(GameScreen.windForceX);
                if (abs == 0) {
                    painter.drawFilledRect(this.xPos[i], this.yPos[i], this.xPos[i] + 1, this.yPos[i] + 2);
                }
                if (abs > 0) {
                    painter.drawFilledRect(this.xPos[i], this.yPos[i], this.xPos[i] + dx, this.yPos[i] + 2);
                }
            }
        }
    }

    public final void drawSpecks(final Painter painter) {
        // This colour applies to the mode 0 ovals; mode 1 sets its own colour inside the loop.
        painter.setColor(10742731);
        for (int i = 0; i < this.count; ++i) {
            if (this.type[i] != 2) {
                if (this.mode == 0) {
                    painter.drawOval(this.xPos[i], this.yPos[i], 2, 2);
                }
                if (this.mode == 1) {
                    painter.setColor(11908790);
                    final int dx = (GameScreen.windForceX > 0) ? 2 : -2;
                    final int abs = Math.abs(GameScreen.windForceX);
                    if (abs == 0) {
                        painter.drawFilledRect(this.xPos[i], this.yPos[i], this.xPos[i] + 1, this.yPos[i] + 2);
                    }
                    if (abs > 0) {
                        painter.drawFilledRect(this.xPos[i], this.yPos[i], this.xPos[i] + dx, this.yPos[i] + 2);
                    }
                }
            }
        }
    }
}
