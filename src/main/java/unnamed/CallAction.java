/*
 * When the login screen's message is non-empty, asks Config to open a tel: URL built from it; any
 * exception is printed and otherwise ignored.
 */
package unnamed;

final class CallAction implements Action
{
    private LoginScreen screen;
    
    public CallAction(final LoginScreen screen) {
        this.screen = screen;
    }
    
    @Override
    public final void run() {
        if (!this.screen.message.equals("")) {
            try {
                Config.instance.openUrl("tel:" + this.screen.message);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
