package unnamed;

/**
 * Container holding character data.
 * 
 */
public final class CharacterData {
	
	/** Gold. */
	public int gold;

	/** Rank of the player. */
	public int rank;

	/** Experience points. */
	public int exp;

	/** Level. */
	public short level;

	/** class id. */
	public byte classId;

	/** Last login time. */
	public long lastLogin;

	/** Title of character. */
	public String title;
	
	// Players statistics.
	/** Points. */
	public int points;

	/**
	 * Deaths.
	 */
	public int deaths;

	/**
	 * Character kills.
	 */
	public int kills;

	/** The statistics parameters for this player. */
	public int[] stats;

	/** Friends of this player. */
	public String[] friends;
	
	// Information about a player. 
	
	/** Guild belongs to. */
	public String guild;

	/** Region of the player. */
	public String region;

	/** Player's name. */
	public String name;

	/** Character image. */
	public Image avatar;
	/**
	 * Flags byte with no meaning fixed in this class.
	 */
	public byte flags;
}
