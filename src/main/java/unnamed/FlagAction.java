/*
 * Sets the shared GameScreen phase to 1 when run.
 */
package unnamed;

final class FlagAction implements Action {
    public FlagAction(ShowDialogAction showDialogAction) {
    }

    @Override
    public final void run() {
        GameScreen.phase = 1;
    }
}
