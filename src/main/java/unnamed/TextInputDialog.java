/*
 * VisUI dialog that carries a TextField listener fixed at construction and a VisTextField set
 * later. getTextField returns null until setTextField has been called.
 */
package unnamed;

import com.kotcrab.vis.ui.widget.VisDialog;
import com.kotcrab.vis.ui.widget.VisTextField;

public class TextInputDialog extends VisDialog {
    private TextField listener;
    private VisTextField textField;

    public TextInputDialog(String title, TextField listener) {
        super(title);
        this.listener = listener;
    }

    public TextField getListener() {
        return this.listener;
    }

    public VisTextField getTextField() {
        return textField;
    }

    public void setTextField(VisTextField textField) {
        this.textField = textField;
    }
}
