/*
 * Plain mutable record of an id, name, text and flag; OpenEntryAction reads its id.
 */
package unnamed;

public final class EntryData {

	public int id;
	public String name;
	public String text;
	public boolean flag;
}
