/*
 * A static front for a pluggable StorageBackend. Each text or line getter and setter for a
 * TextField or EditField forwards to the backend installed with setBackend, while listStores asks
 * Platform instead.
 */
package unnamed;

public class StorageFacade
{
    /**
     * Shared by all callers and null until setBackend runs; any forwarding method called before
     * then throws NullPointerException.
     */
    static StorageBackend backend;
    
    public static String[] loadList(final TextField textField) {
        return StorageFacade.backend.getTextFieldLines(textField);
    }
    
    public static String[] loadListRecord(final EditField editField) {
        return StorageFacade.backend.getEditFieldLines(editField);
    }
    
    public static String loadString(final TextField textField) {
        return StorageFacade.backend.getTextFieldText(textField);
    }
    
    public static String loadStringRecord(final EditField editField) {
        return StorageFacade.backend.getEditFieldText(editField);
    }
    
    public static void saveList(final TextField textField, final String[] array) {
        StorageFacade.backend.setTextFieldLines(textField, array);
    }
    
    public static void saveListRecord(final EditField editField, final String[] array) {
        StorageFacade.backend.setEditFieldLines(editField, array);
    }
    
    public static void setBackend(final StorageBackend backend) {
        StorageFacade.backend = backend;
    }
    
    public static void saveStringValue(final TextField textField, final String s) {
        StorageFacade.backend.setTextFieldText(textField, s);
    }
    
    public static void saveStringRecordValue(final EditField editField, final String s) {
        StorageFacade.backend.setEditFieldText(editField, s);
    }
    
    /**
     * Does not touch backend, so it works before setBackend has been called.
     */
    public static String[] listStores() {
        return Platform.getInstance().listNames();
    }
}
