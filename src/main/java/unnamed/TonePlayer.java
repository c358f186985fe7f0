/*
 * Connection that only tracks a numeric state code and accepts tone data through its ToneControl
 * entry; it produces no sound. Each lifecycle call simply overwrites the state, so calls are
 * accepted in any order. Position and timestamp queries return fixed values.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class TonePlayer implements Connection {
	private List<PlayerListener> listeners;
	private byte[] data;
	// State codes: 0 closed, 300 stopped, 400 started; 100 and 200 before playback.
	private int state;
	
	public TonePlayer() {
		super();
		state = 100;
		listeners = new ArrayList<>();
	}

	private void setData(byte[] newData) {
		data = newData;
	}
	
	private void reset() {
	}
	
	@Override
	public int getCount() {
		return state;
	}

	@Override
	public void addListener(PlayerListener listener) {
		// Duplicates, compared with equals, are not added twice.
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	@Override
	public Control[] listEntries() {
		// Builds a fresh control through findEntry on every call.
		return new Control[] {findEntry("ToneControl")};
	}

	@Override
	public void close() {
		state = 0;
	}

	@Override
	public void open2() {
		state = 400;
		reset();
	}

	@Override
	public long getTimestamp() {
		return -1;
	}

	@Override
	public void setPriority(int p) {    // Ignored.
	}

	@Override
	public String getName() {
		return "audio/x-tone-seq";
	}

	@Override
	public void start() {
		// start and stop both set code 300.
		state = 300;
	}

	@Override
	public void connect() {
		state = 200;
	}

	@Override
	public Control findEntry(String name) {
		// The returned control stores the bytes it receives as this player's data; any other name
		// yields null.
		if ("ToneControl".equals(name))return (PacketListener)bytes -> setData(bytes);
		return null;
	}


	@Override
	public void removeListener(PlayerListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void flush() {
		state = 200;
	}
    
	@Override
	public long seek(long pos) {
		// Seeking is not supported.
		return pos;
    
    }

	@Override
	public long getPosition() {
		return 0;
	}

	@Override
	public void stop() {
		state = 300;
	}
}
