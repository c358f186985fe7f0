package unnamed;

/**
 * Action that sets the static GameScreen phase to 2 when run.
 */
final class SetFlagAction implements Action {
    public SetFlagAction(OpenHelpAction parent) {}

    @Override
    public final void run() {
        GameScreen.phase = 2;
    }
}
