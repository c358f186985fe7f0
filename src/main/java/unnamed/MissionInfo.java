package unnamed;

/**
 * One mission of the mission list (message -23): progress is have out of require.
 */
public final class MissionInfo {
	public byte id;
	public byte level;
	public String name;
	public String reward;
	/**
	 * Target of the progress count; nothing in this class keeps have within it.
	 */
	public int require;
	public int have;
	public boolean completed;
}
