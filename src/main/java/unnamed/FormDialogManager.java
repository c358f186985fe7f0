/*
 * Builds modal scene2d dialogs from an ItemContainer and keeps the open ones in a list. openForm
 * passes the container to buildDialog, which lays each item out as a row in a scrolling table,
 * choosing the row by the item's runtime type. Every editable widget is registered with the
 * SettingsDialog, and a separator and a row of option buttons sorted by kind are added below. A
 * button click first has the dialog apply its widget values, then passes the button id to the
 * current screen's input handler. The dialog is stored on the container so closeForm can find it;
 * isActive reports whether any tracked dialog remains, and closeAll or reset hides them all.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.kotcrab.vis.ui.widget.VisCheckBox;
import com.kotcrab.vis.ui.widget.VisDialog;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.kotcrab.vis.ui.widget.VisScrollPane;
import com.kotcrab.vis.ui.widget.VisSelectBox;
import com.kotcrab.vis.ui.widget.VisTable;
import com.kotcrab.vis.ui.widget.VisTextButton;
import com.kotcrab.vis.ui.widget.VisTextField;

import java.util.ArrayList;
import java.util.List;

/**
 * Stage-backed popup form manager. It turns each form item type into
 * scene2d widgets and handles the dialog buttons.
 */
public class FormDialogManager extends FormManagerBase {

    /**
     * Dialogs opened by openForm and not yet closed; isActive is true exactly while this list is
     * non-empty.
     */
    private List<SettingsDialog> dialogs = new ArrayList();

    public FormDialogManager(Stage stage) {
        super(stage);
    }

    /**
     * Adds a two-cell row with a fixed-width caption on the left and, on the right, a select box
     * for mode 1 or one check box per option for mode 2. Either widget is registered with the
     * dialog so its choices can be read back later. Any other mode still adds the caption and an
     * empty right cell.
     */
    private void addChoiceRow(VisTable content, ChoiceItem menu, SettingsDialog dialog) {
        String labelText = menu.getText() != null ? menu.getText() : "";
        VisLabel label = new VisLabel(labelText);
        label.setFontScale(0.95f);
        label.setColor(0.3f, 0.3f, 0.8f, 1.0f);
        content.add(label).width(180.0f).padRight(15.0f).top();
        VisTable rightTable = new VisTable();
        rightTable.defaults().left().padBottom(3.0f);
        
        if (menu.getMode() == 1) {
            String[] items = new String[menu.size()];
            for (int i = 0; i < menu.size(); ++i) {
                items[i] = menu.getString(i);
            }
            VisSelectBox selectBox = new VisSelectBox();
            selectBox.setItems((Object[])items);
            // A negative index means nothing is selected, so the select box keeps whatever
            // selection setItems gave it rather than being set to an invalid index.
            if (menu.getSelectedIndex() >= 0) {
                selectBox.setSelectedIndex(menu.getSelectedIndex());
            }
            rightTable.add(selectBox).width(300.0f).height(35.0f).row();
            dialog.addSelectBox(menu, selectBox);
        } else if (menu.getMode() == 2) {
            List<VisCheckBox> boxes = new ArrayList<VisCheckBox>();
            for (int i = 0; i < menu.size(); ++i) {
                String optionText = menu.getString(i);
                VisCheckBox checkBox = new VisCheckBox(optionText);
                // Each box starts from the item's per-option selection, so the form opens showing
                // the stored state.
                checkBox.setChecked(menu.isSelected(i));
                checkBox.setScale(0.9f);
                rightTable.add(checkBox).left().padTop(2.0f).padBottom(2.0f).row();
                boxes.add(checkBox);
            }
            dialog.addCheckBoxes(menu, boxes);
        }
        
        content.add(rightTable).width(380.0f).left().row();
    }

    /**
     * Builds the bottom row of buttons from the container's non-null ItemType entries. An empty
     * array adds no row at all, while an array holding only nulls still adds an empty row.
     */
    private void addOptionButtons(SettingsDialog dialog, ItemContainer container) {
        final ItemType[] menuItems = container.getButtons();
        if (menuItems.length == 0) {
            return;
        }
        VisTable buttonTable = new VisTable();
        buttonTable.defaults().padLeft(8.0f).padRight(8.0f);
        List<ItemType> validItems = new ArrayList();
        for (ItemType item : menuItems) {
            if (item == null) continue;
            validItems.add(item);
        }
        
        // List.sort is stable, so buttons with equal priority keep their array order; kinds 4 and
        // 8 come first, kinds 2 and 3 last, and every other kind in between.
        validItems.sort(this::compareOptions);
        
        for (int j = 0; j < validItems.size(); ++j) {
            final ItemType button = validItems.get(j);
            VisTextButton btn = new VisTextButton(button.getName());
            // Width grows with the name at ten units per character plus 30, floored at 100: "OK"
            // gives 50 and so 100, while a 16-character name gives 190.
            float btnWidth = Math.max(100, button.getName().length() * 10 + 30);
            
            // Colour follows the same kind groups as optionPriority: green for the first group,
            // red for the last, blue otherwise.
            if (button.getKind() == 4 || button.getKind() == 8) {
                btn.setColor(0.2f, 0.7f, 0.2f, 1.0f);
            } else if (button.getKind() == 3 || button.getKind() == 2) {
                btn.setColor(0.7f, 0.3f, 0.3f, 1.0f);
            } else {
                btn.setColor(0.4f, 0.4f, 0.7f, 1.0f);
            }
            
            btn.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Values are applied before the id is sent, so the handler sees the edited
                    // state. With no current screen or handler the values are still applied and
                    // the id is dropped.
                    dialog.applyValues();
                    ScreenManager currentScreen = GameApp.instance.getCurrentScreen();
                    if (currentScreen != null) {
                        ScreenManager.InputHandler comp = currentScreen.handler;
                        if (comp != null) {
                            comp.setSpeed(button.getId());
                        }
                    }
                }
            });
            
            buttonTable.add(btn).width(btnWidth).height(45.0f);
            // A 12-wide empty cell separates neighbouring buttons; none follows the last.
            if (j < validItems.size() - 1) {
                buttonTable.add().width(12.0f);
            }
        }
        
        dialog.getContentTable().add(buttonTable).padTop(20.0f).padBottom(20.0f).row();
    }

    /**
     * Chooses the row builder by runtime type, checked in this order, so an item matching several
     * types gets the first matching branch and any other type falls back to a plain label. Null
     * items add nothing.
     */
    private void addFormItem(VisTable content, Widget3 item, SettingsDialog dialog) {
        if (item == null) {
            return;
        }
        if (item instanceof ImageWidget) {
            addInfoRow(content, (ImageWidget)item);
        } else if (item instanceof EditField) {
            addTextInputRow(content, (EditField)item, dialog);
        } else if (item instanceof ChoiceItem) {
            addChoiceRow(content, (ChoiceItem)item, dialog);
        } else {
            addPlainLabelRow(content, item);
        }
    }

    private void addFormItems(VisTable content, ItemContainer container, SettingsDialog dialog) {
        for (int i = 0; i < container.size(); ++i) {
            Widget3 item = container.getItem(i);
            addFormItem(content, item, dialog);
            // A 5-high spacer row goes only between items, so n items yield n-1 spacers; a null
            // item that is not last still gets one after it.
            if (i < container.size() - 1) {
                content.add().height(5.0f).row();
            }
        }
    }

    private void addPlainLabelRow(VisTable content, Widget3 item) {
        // With no text the row shows the item's class name, so the item still appears; colspan 2
        // lets it span both the caption and value columns.
        String text = item.getText() != null ? item.getText() : item.getClass().getSimpleName();
        Label label = new VisLabel(text);
        label.setFontScale(0.9f);
        content.add(label).colspan(2).left().padBottom(5.0f).row();
    }

    private void addSeparator(SettingsDialog table) {
        Table separator = new VisTable();
        // A 1-high bar drawn with the skin's white drawable, 580 wide to match the scroll pane
        // above it.
        separator.setBackground("white");
        table.getContentTable().add(separator).width(580.0f).height(1.0f).padBottom(15.0f).row();
    }

    /**
     * Shows an optional caption and a wrapped description. When the caption is empty no caption
     * cell is added, so the description lands in the first column of its row.
     */
    private void addInfoRow(VisTable content, ImageWidget item) {
        String labelText = item.getText() != null ? item.getText() : "";
        String description = item.getContent() != null ? item.getContent() : "";
        if (!labelText.isEmpty()) {
            VisLabel label = new VisLabel(labelText);
            label.setFontScale(0.95f);
            label.setColor(0.3f, 0.3f, 0.8f, 1.0f);
            content.add(label).width(180.0f).padRight(15.0f).top();
        }
        
        Label descLabel = new VisLabel(description);
        descLabel.setWrap(true);
        descLabel.setFontScale(0.9f);
        content.add(descLabel).width(380.0f).left().row();
    }

    /**
     * Adds a caption and a text field whose starting text, length limit and input flags come from
     * the EditField. A small grey hint goes under it when describeInputRules returns anything, and
     * the field is registered with the dialog for later reading.
     */
    private void addTextInputRow(VisTable content, EditField item, SettingsDialog dialog) {
        String labelText = item.getText() != null ? item.getText() : "";
        String currentText = item.text() != null ? item.text() : "";
        VisLabel label = new VisLabel(labelText);
        label.setFontScale(0.95f);
        label.setColor(0.3f, 0.3f, 0.8f, 1.0f);
        content.add(label).width(180.0f).padRight(15.0f).top();
        VisTable textFieldTable = new VisTable();
        VisTextField textField = new VisTextField(currentText);
        // bufferSize serves as the length limit both here and in the hint, while bufferLength is
        // read as the flag word.
        textField.setMaxLength(item.bufferSize());
        textField.setFocusBorderEnabled(true);
        applyInputFlags(textField, item.bufferLength());
        textFieldTable.add(textField).width(300.0f).height(35.0f).row();
        
        String requirements = describeInputRules(item.bufferLength(), item.bufferSize());
        if (!requirements.isEmpty()) {
            VisLabel req = new VisLabel(requirements);
            req.setFontScale(0.75f);
            req.setColor(0.5f, 0.5f, 0.5f, 1.0f);
            textFieldTable.add(req).left().padTop(2.0f).row();
        }
        
        content.add(textFieldTable).width(380.0f).left().row();
        dialog.addTextField(item, textField);
    }

    /**
     * Only two flag bits change the field itself: 65536 turns on masking with '*', and 2 limits
     * typing to digits. Other bits affect just the hint text.
     */
    private void applyInputFlags(VisTextField field, int flags) {
        if ((flags & 65536) != 0) {
            field.setPasswordMode(true);
            field.setPasswordCharacter('*');
        }
        if ((flags & 2) != 0) {
            field.setTextFieldFilter(new VisTextField.TextFieldFilter.DigitsOnlyFilter());
        }
        // With this on, text set from code also fires change events, not only typed text.
        field.setProgrammaticChangeEvents(true);
    }

    /**
     * Rows are appended to the dialog's content table in call order, so the scroll pane must be
     * added before the separator and the buttons for them to appear beneath it.
     */
    private SettingsDialog buildDialog(String request, ItemContainer container) {
        SettingsDialog dialog = new SettingsDialog(request, container);
        dialog.setSize(650.0f, 550.0f);
        dialog.setModal(true);
        dialog.setMovable(true);
        dialog.setResizable(false);
        VisTable content = new VisTable();
        // Defaults are set before any row is added, because Table defaults apply only to cells
        // created afterwards.
        content.defaults().padTop(8.0f).padBottom(8.0f).left().expandX();
        addFormItems(content, container, dialog);
        VisScrollPane scrollPane = new VisScrollPane(content);
        scrollPane.setFadeScrollBars(false);
        // Horizontal scrolling is off and vertical is kept, so long forms scroll down while the
        // caption and 380-wide value columns stay inside the 580-wide pane.
        scrollPane.setScrollingDisabled(true, false);
        dialog.getContentTable().add(scrollPane).width(580.0f).height(380.0f).padTop(15.0f).padBottom(20.0f).padLeft(15.0f).padRight(15.0f).row();
        this.addSeparator(dialog);
        addOptionButtons(dialog, container);
        return dialog;
    }

    /**
     * Sort key for buttons, lower first: kinds 4 and 8 give 1, kinds 2 and 3 give 3, all others
     * give 2.
     */
    private int optionPriority(ItemType item) {
        int result;
        switch (item.getKind()) {
            case 2:
            case 3: {
                result = 3;
                break;
            }
            case 4:
            case 8: {
                result = 1;
                break;
            }
            default: {
                result = 2;
            }
        }
        return result;
    }

    /**
     * Builds the grey hint shown under a text field: a length part when maxLength is positive,
     * then at most one type part, from the first branch whose mask matches, then a password part
     * for bit 65536. The parts are joined by ", ". For flags 2|65536 and maxLength 6 the result is
     * "Toi da 6 ky tu, chi so, mat khau"; for flags 0 and maxLength 0 it is empty and no hint is
     * shown.
     */
    private String describeInputRules(int flags, int maxLength) {
        StringBuilder info = new StringBuilder();
        if (maxLength > 0) {
            info.append("Toi da ").append(maxLength).append(" ky tu");
        }
        if ((flags & 2) != 0) {
            if (info.length() > 0) {
                info.append(", ");
            }
            info.append("chi so");
        } else if ((flags & 5) != 0) {
            if (info.length() > 0) {
                info.append(", ");
            }
            info.append("so thap phan");
        } else if ((flags & 3) != 0) {
            if (info.length() > 0) {
                info.append(", ");
            }
            info.append("so dien thoai");
        } else if ((flags & 1) != 0) {
            if (info.length() > 0) {
                info.append(", ");
            }
            info.append("dia chi email");
        } else if ((flags & 4) != 0) {
            if (info.length() > 0) {
                info.append(", ");
            }
            info.append("dia chi web");
        }
        if ((flags & 65536) != 0) {
            if (info.length() > 0) {
                info.append(", ");
            }
            info.append("mat khau");
        }
        return info.toString();
    }

    /**
     * Ascending priority order, used by the button sort.
     */
    private int compareOptions(ItemType left, ItemType right) {
        return Integer.compare(this.optionPriority(left), this.optionPriority(right));
    }

    @Override
    public void closeAll() {
        // A copy is iterated, so the loop is not disturbed if hiding a dialog removes it from the
        // list; the list is emptied afterwards either way.
        for (SettingsDialog dialog : new ArrayList<SettingsDialog>(this.dialogs)) {
            dialog.hide();
        }
        this.dialogs.clear();
    }

    @Override
    public void reset() {
        this.closeAll();
    }

    @Override
    public boolean isActive() {
        return !this.dialogs.isEmpty();
    }

    /**
     * Hides the dialog that openForm stored on the container and stops tracking it; a null
     * container is ignored.
     */
    public void closeForm(ItemContainer menu) {
        if (menu == null) {
            return;
        }
        VisDialog dialog = menu.layout3;
        dialog.hide();
        this.dialogs.remove(dialog);
    }

    public void openForm(ItemContainer container) {
        if (container == null) {
            return;
        }
        // Falls back to a generic title string when the container has none.
        String request = container.getTitleText() != null ? container.getTitleText() : "Bieu mau";
        SettingsDialog dialog = this.buildDialog(request, container);
        // Stored on the container so closeForm can later find this dialog.
        container.layout3 = dialog;
        this.dialogs.add(dialog);
        dialog.show(this.stage);
        // Centering runs after show, once the dialog has been added to the stage.
        dialog.centerWindow();
    }
}
