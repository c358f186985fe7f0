/*
 * Shows the OK message box; the constructor argument is not stored.
 */
package unnamed;

final class ShowMessageAction implements Action
{
    public ShowMessageAction(final SendSmsAction sendSmsAction) {
    }
    
    @Override
    public final void run() {
        GameCanvas.showOkMessage(Strings.getOkMessage());
    }
}
