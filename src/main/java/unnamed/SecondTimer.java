/*
 * Per-second countdown. tick, called repeatedly, lowers seconds once per elapsed second while the
 * timer is visible, and draw paints the number at the top right of the game screen or the lucky
 * gift screen. reset restores the base value and makes the timer visible again, while pause and
 * hide stop the count.
 */
package unnamed;

public final class SecondTimer {
    public int seconds;
    private int baseSeconds;
    private long lastTick = System.currentTimeMillis();
    private boolean visible = true;

    public final void setBaseSeconds(byte seconds) {
        this.baseSeconds = seconds;
    }

    /**
     * On the game screen, small screens draw the number 25 pixels lower.
     */
    public final void draw(Painter painter) {
        if (this.visible) {
            if (GameCanvas.activeScreen == GameScreen.instance) {
                Fonts.numberFont.drawString(painter, Integer.toString(this.seconds), GameCanvas.screenWidth - 16, (GameCanvas.isSmallScreen ? 25 : 0) + 2, 2);
            }

            if (GameCanvas.currentScreen == LuckyGiftScreen.instance) {
                Fonts.numberFont.drawString(painter, Integer.toString(this.seconds), GameCanvas.screenWidth - 16, 2, 2);
            }
        }
    }

    /**
     * Acts only on the local player's turn: marks the local slot not ready, sends through
     * PacketSender and stops the count; otherwise nothing happens.
     */
    public final void hide() {
        if (PlayerSlots.isLocalTurn()) {
            PlayerSlots.players[GameScreen.localIndex].ready = false;
            PacketSender.getInstance().sendIfNotBlockedD();
            this.visible = false;
        }
    }

    public final void tick() {
        // lastTick is set to now rather than advanced by 1000, so a 2.5-second gap between calls
        // still counts as one second.
        if (System.currentTimeMillis() - this.lastTick >= 1000L) {
            this.lastTick = System.currentTimeMillis();
            if (this.visible) {
                this.seconds--;
                // Once the count is past -10, every fifth second (-15, -20 and so on) wakes all
                // threads waiting on Lock.lock; Java's % gives 0 for these negatives.
                if (this.seconds < -10 && this.seconds % 5 == 0) {
                    synchronized (Lock.lock) {
                        Lock.lock.notifyAll();
                    }
                }

                // Reaching 0 on the game screen clears the current player's selected item.
                if (GameCanvas.activeScreen == GameScreen.instance
                        && this.seconds == 0
                        && PlayerSlots.getCurrentPlayer() != null
                        && PlayerSlots.getCurrentPlayer().selectedItem != -1) {
                    PlayerSlots.getCurrentPlayer().selectedItem = -1;
                }
            }
        }
    }

    public final void pause() {
        this.visible = false;
    }

    public final void reset() {
        this.seconds = this.baseSeconds;
        this.visible = true;
    }
}
