/*
 * Lookup of Control entries, either all of them or one by a package string.
 */
package unnamed;

public interface Service
{
	Control[] listEntries();

	Control findEntry(String pkg);
}
