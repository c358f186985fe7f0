/*
 * Accessors for an application entry's name, title, size, modification time, URL, hash, type and
 * version.
 */
package unnamed;

public interface AppInfo
{
	String getName();

	String getTitle();

	long getSize();

	long getModified();

	String getUrl();

	String getHash();

	String getType();

	String getVersion();
}
