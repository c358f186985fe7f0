package unnamed;

final class ConnectAction4 implements Action {
	private final String host;
	public ConnectAction4(RewardListScreen screen, String host){
		this.host = host;
	}

	@Override
	public final void run() {
		try {
			Config.connection.setAddress(this.host);
			Config.connection.connect();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
