/*
 * Declares getters and setters that move single strings or string arrays into and out of TextField
 * and EditField objects, for implementations to supply.
 */
package unnamed;

public interface GameStorage {

	String getTextFieldValue(TextField textField);

	String[] getEditFieldValues(EditField editField);

	void setTextFieldValues(TextField textField, String[] string);

	void setEditFieldValue(EditField editField, String string);

	String getEditFieldValue(EditField editField);

	String[] getTextFieldValues(TextField textField);

	void setTextFieldValue(TextField textField, String string);

	void setEditFieldValues(EditField editField, String[] string);
}
