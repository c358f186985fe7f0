package unnamed;

/**
 * Sets the login screen's enabled flag.
 */
final class EnableFlagAction2 implements Action {
    private LoginScreen screen;

    public EnableFlagAction2(LoginScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        // Set on perform so the login screen accepts input again.
        screen.fastScroll = true;
    }
}
