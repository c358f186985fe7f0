package unnamed;

/**
 * Colour of an item's name and frame by its star count: grey, green, blue, purple, orange, red.
 */
public final class StarColors {
    private static final int[] COLORS = {0x808080, 0x2E7D32, 0x1565C0, 0x8E24AA, 0xEF6C00, 0xD50000};

    private StarColors() {
    }

    public static int colorOf(int stars) {
        // stars is held to 0..5: a negative value gives grey, and 7 gives index 5, red.
        return COLORS[Math.max(0, Math.min(stars, COLORS.length - 1))];
    }
}
