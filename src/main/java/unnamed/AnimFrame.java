package unnamed;

/**
 * An image paired with a frame index.
 */
public final class AnimFrame {

    public Image image;

    public int frameIndex;

    /**
     * Stores the given image and index as they are; neither is checked for null or range.
     */
    public AnimFrame(Image image, int frameIndex) {
        this.image = image;
        this.frameIndex = frameIndex;
    }
}
