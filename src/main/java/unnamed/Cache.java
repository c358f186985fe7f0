package unnamed;

/**
 * The name some screens use for the game fonts: Cache.titleFont and the rest are the fonts of Fonts.
 */
public final class Cache extends Fonts {
    /**
     * The constructor is private, so Cache serves only as a name for the inherited fonts.
     */
    private Cache() {
        super(0, 0, 0);
    }
}
