/*
 * Plain record of a player's kind, name, level, score and flags.
 */
package unnamed;

public final class PlayerData
{
	public byte kind;
	public String name;
	public int level;
	public int score;
	public byte flagA;
	public byte flagB;
}
