/*
 * Action that shows an OK message with the text from Strings.infoMessage; the constructor argument
 * is ignored.
 */
package unnamed;

final class LanguageTask implements Action {
    public LanguageTask(OpenMenuAction action) {
    }

    @Override
    public final void run() {
        GameCanvas.showOkMessage(Strings.infoMessage());
    }
}
