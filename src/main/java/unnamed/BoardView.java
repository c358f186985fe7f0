package unnamed;

/**
 * The battle camera: the map point at the screen's top-left, what it follows, free look and the blast shake.
 */
public final class BoardView {
    /** Map position of the screen's top-left corner; render translates the painter by it. */
    public static int originX;
    public static int originY;
    /** 0 = free look, where the keys pan by scrollX/scrollY; 1 = following a player, a bullet or a point. */
    public static int viewMode = 1;
    /** 0 = calm; 2 = blast (GameScreen blinks a red border) and 3 = heavy landing, both shake the view for a moment. */
    public static int viewState;
    /** Pan asked for this frame in free look; update applies and clears it. */
    public static int scrollX;
    public static int scrollY;
    /**
     * A slot of -1 means no player is followed.
     */
    private int slot = -1;
    private MapObject bullet;
    private int pointX;
    private int pointY;
    private int stateTicks;

    public final void focusPlayer(int slot) {
        this.slot = slot;
        // Each focus call clears the other targets. Update checks the bullet first, then the
        // player slot, then the fixed point.
        this.bullet = null;
        viewMode = 1;
    }

    public final void track(MapObject bullet) {
        this.bullet = bullet;
        this.slot = -1;
        viewMode = 1;
    }

    public final void moveTo(int x, int y) {
        this.pointX = x;
        this.pointY = y;
        this.bullet = null;
        this.slot = -1;
        viewMode = 1;
    }

    public final void setState(int state) {
        viewState = state;
        // Restarting the count gives a new blast or landing its full duration.
        this.stateTicks = 0;
    }

    /**
     * Eases a quarter of the way to the followed point each frame, then keeps the view inside the map, allowing
     * one screen of sky above it.
     */
    public final void update() {
        if (viewMode == 0) {
            // Free look applies the pan directly, without easing; the clamp below still limits it.
            originX += scrollX;
            originY += scrollY;
            scrollX = 0;
            scrollY = 0;
        } else {
            int x = this.pointX;
            int y = this.pointY;
            if (this.bullet != null) {
                x = this.bullet.x;
                y = this.bullet.y;
            } else if (this.slot >= 0 && PlayerSlots.players != null && this.slot < PlayerSlots.players.length && PlayerSlots.players[this.slot] != null) {
                x = PlayerSlots.players[this.slot].posX;
                y = PlayerSlots.players[this.slot].posY;
            }
            // Integer division by 4 stops short of the target. A gap of 3 px moves 0, so the view
            // can rest up to 3 px off.
            originX += (x - GameCanvas.screenWidth / 2 - originX) / 4;
            originY += (y - GameCanvas.screenHeight / 2 - originY) / 4;
        }
        // When the map is narrower than the screen, maxX is negative. The check against 0 runs
        // after it, so the view is pinned at 0.
        int maxX = MapObjectManager.mapWidth - GameCanvas.screenWidth;
        int maxY = MapObjectManager.mapHeight - GameCanvas.screenHeight;
        if (originX > maxX) {
            originX = maxX;
        }
        if (originX < 0) {
            originX = 0;
        }
        if (originY > maxY) {
            originY = maxY;
        }
        if (originY < -GameCanvas.screenHeight) {
            originY = -GameCanvas.screenHeight;
        }
        // A blast or landing state lasts 12 frames.
        if (viewState != 0 && ++this.stateTicks > 12) {
            viewState = 0;
            this.stateTicks = 0;
        }
    }

    /**
     * Moves the painter to map coordinates; while a blast or landing state is on, the view jumps 2 px each frame.
     */
    public static void render(Painter g) {
        // The shake moves x and y in opposite directions and flips sign every frame.
        int shake = viewState != 0 ? (GameCanvas.frameCounter % 2 == 0 ? 2 : -2) : 0;
        g.translate(-originX + shake, -originY - shake);
    }
}
