/*
 * Dialog choice listener. An "OK" choice submits the text field's contents to the task. Any choice
 * then returns the platform to Task's screen and gives it focus.
 */
package unnamed;

public class ResponseHandler implements ChoiceListener{
    private Task listener;
    private final TextField session;

    public ResponseHandler(Task listener, TextField session) {
        this.listener = listener;
        this.session = session;
    }

    public final void onChoice(ItemType choice, Widget4 dialog) {
        if (choice.getName().equals("OK")) {
            this.listener.submit(this.session.getText());
        }
        ScreenManager.forContext(Task.platform).setScreen(Task.screen);
        Task.screen.onFocusChanged(true);
    }
}
