package unnamed;

import com.kotcrab.vis.ui.widget.VisDialog;
import com.kotcrab.vis.ui.widget.VisTextField;

/**
 * Dialog that keeps a text field and the handler to notify about its input.
 */
public class TextInputDialog extends VisDialog {
    private DialogInputHandler listener;
    private VisTextField textField;

    public TextInputDialog(String title, DialogInputHandler listener) {
        super(title);
        this.listener = listener;
    }

    public DialogInputHandler getListener() {
        return this.listener;
    }

    public VisTextField getTextField() {
        return textField;
    }

    /**
     * The field is supplied from outside, so getTextField returns null until this is called.
     */
    public void setTextField(VisTextField textField) {
        this.textField = textField;
    }
}
