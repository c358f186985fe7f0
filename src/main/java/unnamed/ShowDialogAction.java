/*
 * The dialog's action is a FlagAction built around this instance.
 */
package unnamed;

/** Shows an OK dialog. */
final class ShowDialogAction implements Action {
    public ShowDialogAction(GameScreen screen) {
    }

    @Override
    public final void run() {
        GameCanvas.showOkDialog(Strings.okDialogText(), new FlagAction(this));
    }
}
