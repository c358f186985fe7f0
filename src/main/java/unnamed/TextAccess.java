/*
 * Static helpers that read and write the string and string-array values of TextField and EditField
 * objects, each forwarding to the matching StorageFacade method; the private constructor stops
 * instantiation. Methods for TextField have plain names, those for EditField end in Of.
 */
package unnamed;

public class TextAccess {
	private TextAccess() {
	}

	public static String[] getStrings(TextField field) {
		return StorageFacade.loadList(field);
	}

	public static String[] getStringsOf(EditField field) {
		return StorageFacade.loadListRecord(field);
	}

	public static String getString(TextField field) {
		return StorageFacade.loadString(field);
	}

	public static String getStringOf(EditField field) {
		return StorageFacade.loadStringRecord(field);
	}

	public static void setStrings(TextField field, String[] values) {
		StorageFacade.saveList(field, values);
	}

	public static void setStringsOf(EditField field, String[] values) {
		StorageFacade.saveListRecord(field, values);
	}

	public static void setString(TextField field, String value) {
		StorageFacade.saveStringValue(field, value);
	}

	public static void setStringOf(EditField field, String value) {
		StorageFacade.saveStringRecordValue(field, value);
	}

	public static String[] getDefaults() {
		// Takes no field and returns whatever StorageFacade.listStores gives.
		return StorageFacade.listStores();
	}
}
