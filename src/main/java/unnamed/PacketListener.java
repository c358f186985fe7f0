/*
 * Control that receives raw packet bytes through onPacket, with named command byte codes, of which
 * only CMD_DATA is positive.
 */
package unnamed;

public interface PacketListener extends Control {
	byte CMD_ACK = -2;
	byte CMD_NAK = -3;
	byte CMD_PING = -4;
	byte CMD_PONG = -5;
	byte CMD_SYNC = -6;
	byte CMD_RESET = -7;
	byte CMD_CLOSE = -8;
	byte CMD_ERROR = -9;
	byte CMD_DATA = 60;
	byte CMD_NONE = -1;

	void onPacket(byte[] data);
}
