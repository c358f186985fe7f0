package unnamed;

/**
 * One entry of the news and links list (message 122): id sent back to the server, title, link.
 */
public final class NewsEntry {
	/**
	 * Kept as a string, so whatever the server sends is stored without parsing.
	 */
	public String id;
	public String title;
	public String link;
}
