package unnamed;

/**
 * An icon image with the id the server gave it, as kept by ImageRegistry.
 */
public final class PlayerIcon
{
	public int id;
	public Image image;

	/**
	 * Stores the image as given; a null image is not rejected.
	 */
	public PlayerIcon(int id, Image image)
	{
		this.id = id;
		this.image = image;
	}
}
