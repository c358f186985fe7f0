package unnamed;

/**
 * Marker type of the dummy parameter of the public forwarding constructors of nested actions; callers pass null.
 */
final class AccessTag {
    /**
     * The constructor is private, so no instance exists and null is the only value passed.
     */
    private AccessTag() {
    }
}
