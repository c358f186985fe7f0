/*
 * Action that shows an OK dialog titled with the help text, followed by SetFlagAction.
 */
package unnamed;

final class OpenHelpAction implements Action {
    public OpenHelpAction(OpenAction parent) {}

    @Override
    public final void run() {
        GameCanvas.showOkDialog(Strings.getHelpTitle(), new SetFlagAction(this));
    }
}
