/*
 * Shows an OK message from Strings.getMessage(); the constructor ignores its source argument.
 */
package unnamed;

final class OpenScreenAction implements Action {
    public OpenScreenAction(SendSmsAction source) {
    }

    @Override
    public final void run() {
        GameCanvas.showOkMessage(Strings.getMessage());
    }
}
