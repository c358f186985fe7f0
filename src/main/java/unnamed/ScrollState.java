package unnamed;

/**
 * Tracks scrolling state for text display and bounds.
 * <ul>
 *   <li>Two-argument constructor ({@code offset, velocity}) for bouncing
 *       text scrolling</li>
 *   <li>Four-argument constructor ({@code x, y, width, height}) for a
 *       rectangular area</li>
 * </ul>
 */
public final class ScrollState {

    // --- Scroll state fields ---

    /** Current scroll offset in pixels. */
    public int offset;

    /** Step added to the offset on each scroll update. */
    public int velocity;

    // --- Bounds fields ---

    /** X position of bounding area. */
    public int boundX;

    /** Y position of bounding area. */
    public int boundY;

    /** Width of bounding area. */
    public int boundWidth;

    /** Height of bounding area. */
    public int boundHeight;

    /**
     * Constructs a scroll state with initial offset and velocity.
     *
     * @param offset   starting scroll position in pixels
     * @param velocity initial velocity
     */
    public ScrollState(int offset, int velocity) {
        // Bouncing-text form; the bounds fields stay zero.
        this.offset = offset;
        this.velocity = velocity;
    }

    /**
     * Bounds form. Offset and velocity stay zero, so bouncing this object does not move the offset
     * until velocity is set to 1 or -1.
     */
    public ScrollState(int x, int y, int w, int h) {
        this.boundX = x;
        this.boundY = y;
        this.boundWidth = w;
        this.boundHeight = h;
    }
}
