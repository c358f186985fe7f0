/*
 * A VisUI dialog that pairs settings model objects with the widgets that edit them, and copies
 * widget state back into the models on demand. While building the dialog, callers register each
 * pair through addTextField, addSelectBox or addCheckBoxes. Nothing reaches the models until
 * applyValues runs. It handles text fields first, then select boxes, then check-box groups, each
 * in registration order.
 */
package unnamed;

import com.kotcrab.vis.ui.widget.VisCheckBox;
import com.kotcrab.vis.ui.widget.VisDialog;
import com.kotcrab.vis.ui.widget.VisSelectBox;
import com.kotcrab.vis.ui.widget.VisTextField;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SettingsDialog extends VisDialog {
    /**
     * The container this dialog was built for; the dialog only stores it and exposes it through
     * getOwner.
     */
    private ItemContainer owner;
    private List<TextFieldBinding> textFieldBindings;
    private List<SelectBoxBinding> selectBoxBindings;
    private List<CheckBoxGroupBinding> checkBoxBindings;

    public SettingsDialog(String title, ItemContainer owner) {
        super(title);
        this.owner = owner;
        this.textFieldBindings = new ArrayList<>();
        this.selectBoxBindings = new ArrayList<>();
        this.checkBoxBindings = new ArrayList<>();
    }

    public void addSelectBox(ChoiceItem choiceItem, VisSelectBox<String> box) {
        this.selectBoxBindings.add(new SelectBoxBinding(choiceItem, box));
    }

    public void addCheckBoxes(ChoiceItem choiceItem, List<VisCheckBox> checkBoxes) {
        this.checkBoxBindings.add(new CheckBoxGroupBinding(choiceItem, checkBoxes));
    }

    public void addTextField(EditField editField, VisTextField textField) {
        this.textFieldBindings.add(new TextFieldBinding(editField, textField));
    }

    public ItemContainer getOwner() {
        return this.owner;
    }

    /**
     * Writes every registered widget's current state into its model; the dialog does not call this
     * itself, so the caller decides when changes take effect.
     */
    public void applyValues() {
        Iterator textFieldIterator = this.textFieldBindings.iterator();

        int i;
        while(textFieldIterator.hasNext()) {
            TextFieldBinding binding = (TextFieldBinding)textFieldIterator.next();
            // Each field's text is passed to its EditField through appendString.
            String editField = binding.field.getText();
            binding.editField.appendString(editField);
        }

        textFieldIterator = this.selectBoxBindings.iterator();

        while(textFieldIterator.hasNext()) {
            SelectBoxBinding binding = (SelectBoxBinding)textFieldIterator.next();
            // A select box with nothing selected reports -1, so its model keeps its current value.
            i = binding.box.getSelectedIndex();
            if (i >= 0) {
                binding.item.setSelectedIndex(i, true);
            }
        }

        textFieldIterator = this.checkBoxBindings.iterator();

        while(textFieldIterator.hasNext()) {
            CheckBoxGroupBinding binding = (CheckBoxGroupBinding)textFieldIterator.next();

            // Check box i maps to option index i, and both checked and unchecked states are
            // written. The list order must therefore match the order of the item's options.
            for(i = 0; i < binding.checkBoxes.size(); ++i) {
                boolean selected = ((VisCheckBox)binding.checkBoxes.get(i)).isChecked();
                binding.item.setSelectedIndex(i, selected);
            }
        }

    }

    /**
     * Keeps the given list reference, so check boxes added to that list afterwards are also
     * applied.
     */
    public static class CheckBoxGroupBinding {
        public final ChoiceItem item;
        public final List<VisCheckBox> checkBoxes;

        public CheckBoxGroupBinding(ChoiceItem item, List<VisCheckBox> checkBoxes) {
            this.item = item;
            this.checkBoxes = checkBoxes;
        }
    }

    public static class SelectBoxBinding {
        public final ChoiceItem item;
        public final VisSelectBox<String> box;

        public SelectBoxBinding(ChoiceItem item, VisSelectBox<String> box) {
            this.item = item;
            this.box = box;
        }
    }

    public static class TextFieldBinding {
        public final EditField editField;
        public final VisTextField field;

        public TextFieldBinding(EditField editField, VisTextField field) {
            this.editField = editField;
            this.field = field;
        }
    }
}
