package unnamed;

/**
 * Clan record: a row of the clan list or the clan detail (messages 115, 116, 117).
 * 
 */
public final class CharacterData {
	
	/** Fund in lượng. */
	public int gold;

	/** Cups of the clan. */
	public int cup;

	/** Experience points. */
	public int exp;

	/** Clan id. */
	public short level;

	/** Clan level. */
	public byte levelBase;

	/** Fund in xu. */
	public long xu;

	/** Slogan of the clan. */
	public String slogan;
	
	// Players statistics.
	/** Experience needed for the next level. */
	public int nextExp;

	/**
	 * Members.
	 */
	public int memberCount;

	/**
	 * Member limit.
	 */
	public int maxMembers;

	/** One value per member, counted down as seconds on the detail screen. */
	public int[] durations;

	/** Member names. */
	public String[] subItems;
	
	// Information about a player. 
	
	/** Name of the clan owner. */
	public String guild;

	/** Creation date, shown under the name. */
	public String subtitle;

	/** Player's name. */
	public String name;

	/** Clan icon. */
	public Image image;
	/**
	 * Progress to the next level in percent.
	 */
	public byte percent;
}
