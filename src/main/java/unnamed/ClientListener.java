/*
 * Declares the callbacks an implementer supplies for client events: messages, warnings and errors,
 * status, logout, player, inbox and city lists, units, market and battle views, downloads, SMS
 * sending and start and stop.
 */
package unnamed;

import java.util.Vector;

public interface ClientListener {
	void onMessage(String message);

	void sendSms(String command, boolean login, String phoneNumber);

	void showStatus(byte i);

	void onLogout();

	/**
	 * List arguments here are raw Vectors, so implementers must cast each element to the type they
	 * expect.
	 */
	void showPlayerList(Vector players);

	void addUnit(EntryData unit);

	void showChatMessage(String from, int i);

	void showInbox(Vector users);

	void onWarning(String text);

	void onRefresh();

	void showConfirmDialog(String title, String message, byte paymentType);

	void openMarket(byte inMarketMode, Vector forTrading);

	void showCityPanel(Vector cities);

	void applyBuildingUpgrade(int buildingId, byte level);

	void openBattle(byte battleType, byte battleStartTime, Vector attackerCities, String server);

	void onStart();

	void confirmDownload(String text, String filename);

	void onNotice(String text);

	void setUnitFlag(int unitIndex, boolean defense);

	void handleUnitDelete(int unitBias, String departTime);

	void sendSmsInvite(String smsInviteBody, String smsInviteURL);

	void onError(String text);

	void onStop();
}
