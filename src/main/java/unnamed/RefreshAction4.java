/*
 * When run, clears all stores through the game utility helper.
 */
package unnamed;

/** Clears all stores. */
final class RefreshAction4 implements Action {
    public RefreshAction4(LoginScreen loginScreen) {
    }

    @Override
    public final void run() {
        GameUtil.clearAllStores();
    }
}
