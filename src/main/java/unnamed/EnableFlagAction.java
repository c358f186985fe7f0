package unnamed;

/**
 * Action that, when run, sets fastScroll to true on its LoginScreen and never sets it back.
 */
final class EnableFlagAction implements Action {
    private LoginScreen owner;

    public EnableFlagAction(LoginScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.fastScroll = true;
    }
}
