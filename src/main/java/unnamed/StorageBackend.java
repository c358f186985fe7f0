package unnamed;

/**
 * Backend behind StorageFacade: reads and writes the text and line buffers of text fields.
 */
public interface StorageBackend {
    /**
     * Each operation comes in a TextField form and an EditField form, for both the line buffer and
     * the whole text; an implementation supplies all eight.
     */
    String[] getTextFieldLines(TextField textField);

    String[] getEditFieldLines(EditField editField);

    String getTextFieldText(TextField textField);

    String getEditFieldText(EditField editField);

    void setTextFieldLines(TextField textField, String[] lines);

    void setEditFieldLines(EditField editField, String[] lines);

    void setTextFieldText(TextField textField, String text);

    void setEditFieldText(EditField editField, String text);
}
