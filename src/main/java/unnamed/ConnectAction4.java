/*
 * Action that asks Config.instance to open the stored host string; any exception is printed rather
 * than rethrown, and the screen argument is ignored.
 */
package unnamed;

final class ConnectAction4 implements Action {
	private final String host;
	public ConnectAction4(Inbox screen, String host){
		this.host = host;
	}

	@Override
	public final void run() {
		try {
			Config.instance.openUrl(this.host);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
