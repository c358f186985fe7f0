/*
 * Opens modal VisUI dialogs that edit a TextField's text. openDialog reads the field's title,
 * text, capacity and display offset. It builds a dialog with an info line, a one-line scrolling
 * input, a separator and sorted buttons, records the dialog on the field and in a list, then shows
 * and focuses it. Clicking a button copies the dialog text back to the field and passes the
 * button's id to the current screen's handler. The list drives isShowing, hideAll and closeDialog.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.kotcrab.vis.ui.widget.VisDialog;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.kotcrab.vis.ui.widget.VisScrollPane;
import com.kotcrab.vis.ui.widget.VisTable;
import com.kotcrab.vis.ui.widget.VisTextButton;
import com.kotcrab.vis.ui.widget.VisTextField;

import java.util.ArrayList;
import java.util.List;

public class TextInputDialogs extends DialogLayer
{
    /**
     * Dialogs currently open; isShowing is true while this list is non-empty.
     */
    private List<TextInputDialog> dialogs = new ArrayList<>();

    public TextInputDialogs(Stage stage)
    {
        super(stage);
    }

    public void openDialog(TextField field)
    {
        if (field == null)
        {
            return;
        }

        String title = field.getTitleText() != null ? 
            field.getTitleText() : "Nhap van ban";

        String text = field.getText() != null ? 
            field.getText() : "";
    int maxLength = field.getCapacity();
        // The field's display offset serves as the flag bits that configureField and addInfoLabels
        // test.
        int flags = field.getDisplayOffset();

        TextInputDialog dialog = 
            createDialog(title, text, maxLength, flags, field);

        // Stored on the field so closeDialog can find this dialog later.
        field.host = dialog;
        dialogs.add(dialog);

        dialog.show(stage);
        dialog.centerWindow();
        // show gives the keyboard focus to the dialog, so the typing goes to the field only from here.
        stage.setKeyboardFocus(dialog.getTextField());
    }

    private TextInputDialog createDialog(String title,
                                         String text,
                                         int maxLength,
                                         int flags,
                                         TextField source)
    {
        TextInputDialog dialog = new TextInputDialog(title, source);
        // Fixed at 550 by 400 px and modal, movable but not resizable; the 480 px content cells
        // below fit inside.
        dialog.setSize(550, 400);
        dialog.setModal(true);
        dialog.setMovable(true);
        dialog.setResizable(false);

        addInfoLabels(dialog, maxLength, flags);

        VisTextField input = new VisTextField(text);
        input.setMaxLength(maxLength);
        configureField(input, flags);

        ScrollPane pane = new VisScrollPane(input);
        pane.setFadeScrollBars(false);
        // Only horizontal scrolling is allowed, so long text pans sideways within the 480 by 60
        // cell.
        pane.setScrollingDisabled(false, true);

        dialog.getContentTable().add(pane)
            .width(480).height(60)
            .padTop(15).padBottom(25)
            .padLeft(10).padRight(10)
            .row();

        dialog.setTextField(input);

        addSeparator(dialog);

        addButtons(dialog, source);

        // This focus is set before the dialog is on the stage; openDialog sets it again after
        // showing it.
        stage.setKeyboardFocus(input);

        return dialog;
    }

    private void configureField(VisTextField field, int flags)
    {
        // Bit 0x10000 masks the input with '*' and bit 2 allows digits only; the other bits only
        // change the info label.
        if ((flags & 0x10000) != 0)
        {
            field.setPasswordMode(true);
            field.setPasswordCharacter('*');
        }

        if ((flags & 2) != 0)
        {
            field.setTextFieldFilter(new VisTextField.TextFieldFilter.DigitsOnlyFilter());
        }

        field.setFocusBorderEnabled(true);
        field.setProgrammaticChangeEvents(true);
    }

    private void addInfoLabels(TextInputDialog dialog,
                               int maxLength,
                               int flags)
    {
        StringBuilder b = new StringBuilder();
        b.append("Toi da: ").append(maxLength).append(" ky tu");

        // The type tests run in order and only the first match adds a type label; the password
        // label is added independently.
        if ((flags & 2) != 0)
        {
            b.append(" | Chi so");
        }
        else if ((flags & 5) != 0)
        {
            b.append(" | So thap phan");
        }
        else if ((flags & 3) != 0)
        {
            b.append(" | So dien thoai");
        }
        else if ((flags & 1) != 0)
        {
            b.append(" | Email");
        }
        else if ((flags & 4) != 0)
        {
            b.append(" | URL");
        }

        if ((flags & 0x10000) != 0)
        {
            b.append(" | Mat khau");
        }

        // Scaled to 85% and wrapped within the 480 px cell.
        Label infoLabel = new VisLabel(b.toString());
        infoLabel.setFontScale(0.85f);
        infoLabel.setWrap(true);

        dialog.getContentTable().add(infoLabel)
            .width(480).padTop(10).padLeft(10)
            .padRight(10).padBottom(5)
            .left().row();
    }

    private void addSeparator(TextInputDialog dialog)
    {
        Table sep = new VisTable();
        // The one-pixel-high row uses the skin's drawable named "white" as a divider line.
        sep.setBackground("white");
        dialog.getContentTable().add(sep)
            .width(480).height(1)
            .padBottom(15).row();
    }

    private void addButtons(TextInputDialog dialog, TextField field)
    {
        // An empty button array adds no button row; null entries are dropped below.
        ItemType[] buttons = field.getButtons();

        if (buttons.length == 0)
        {
            return;
        }

        Table buttonTable = new VisTable();
        buttonTable.defaults().padLeft(5).padRight(5);

        List<ItemType> list = new ArrayList<>();
        for (ItemType b : buttons)
        {
            if (b != null)
            {
                list.add(b);
            }
        }

        // List.sort is stable, so buttons of equal rank keep their given order. The rank puts
        // kinds 4 and 8 first, unlisted kinds in the middle and kinds 2 and 3 last.
        list.sort((a, b) -> compareButtons(a, b));

        for (int i = 0; i < list.size(); i++)
        {
            ItemType entry = list.get(i);
            final ItemType id = entry;

            VisTextButton btn = new VisTextButton(entry.getName());
            // Width is 8 px per character plus 20, with an 80 px minimum; for example, "OK" gives
            // 80 and a 10-letter name gives 100.
            float width = Math.max(80, entry.getName().length() * 8 + 20);

            // Kinds 4 and 8 are tinted green and kinds 2 and 3 red; other kinds keep the default
            // color.
            if (entry.getKind() == 4 || entry.getKind() == 8)
            {
                btn.setColor(0.2f, 0.7f, 0.2f, 1);
            }
            else if (entry.getKind() == 3 || entry.getKind() == 2)
            {
                btn.setColor(0.7f, 0.3f, 0.3f, 1);
            }

            btn.addListener(new ClickListener()
            {
                @Override
                public void clicked(InputEvent event, float x, float y)
                {
                    // The click writes the text back but does not hide the dialog; hiding is left
                    // to closeDialog or hideAll.
                    String result = dialog.getTextField().getText();
                    field.setText(result);

                    ScreenManager manager = 
                        GameApp.instance.getCurrentScreen();

                    // Skipped when there is no current screen or handler, but the field text has
                    // already been updated.
                    if (manager != null && manager.handler != null)
                    {
                        manager.handler.setSpeed(id.getId());
                    }
                }
            });

            buttonTable.add(btn).width(width).height(40);

            // A 10 px spacer cell goes between buttons, not after the last one.
            if (i < list.size() - 1)
            {
                buttonTable.add().width(10);
            }
        }

        dialog.getContentTable().add(buttonTable)
            .padTop(20).padBottom(20).row();
    }

    private int buttonRank(ItemType b)
    {
        switch (b.getKind())
        {
            case 4:
            case 8:
                return 1;
            case 3:
            case 2:
                return 3;
            default:
                return 2;
        }
    }

    private int compareButtons(ItemType a, ItemType b)
    {
        return Integer.compare(buttonRank(a), buttonRank(b));
    }

    @Override
    public void hideAll()
    {
        // Iterates over a copy, so a hide that changes the dialogs list cannot disturb the loop.
        for (TextInputDialog d : new ArrayList<>(dialogs))
        {
            d.hide();
        }
        dialogs.clear();
    }

    @Override
    public void hide()
    {
        // Hides every open dialog, not just one.
        hideAll();
    }

    @Override
    public boolean isShowing()
    {
        return !dialogs.isEmpty();
    }

    public void closeDialog(TextField field)
    {
        if (field == null) return;

        // The field must have been passed to openDialog first, since host is read without a null
        // check.
        VisDialog dialog = field.host;
        dialog.hide();
        dialogs.remove(dialog);
    }
}
