package unnamed;

/**
 * An image paired with a frame index.
 */
public final class AnimFrame {

    public RgbImage image;

    public int frameIndex;

    public AnimFrame(RgbImage image, int frameIndex) {
        this.image = image;
        this.frameIndex = frameIndex;
    }
}
