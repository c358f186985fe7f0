/*
 * Connection that plays one audio clip through libGDX. load copies the stream into a temporary
 * file and opens it as Music for audio/mpeg or audio/midi, or as Sound for any other type. open2
 * plays the clip with the current volume, mute flag and loop setting; stop halts it, and close
 * disposes of it and deletes the file. Listeners receive started, stopped, closed and
 * volumeChanged events. After close sets state 0, open2, start and connect throw.
 */
package unnamed;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class VolumePlayer implements Connection {
	private List<PlayerListener> listeners;
	private String contentType;
	private FileHandle tempFile;
	// State codes: 0 closed, 300 stopped, 400 started; 100 and 200 before playback.
	private int state;
	private boolean isMusic;
	private boolean muted;
	private float volume;
	/**
	 * Set by open2; for Sound clips getPosition counts from this time.
	 */
	private long startTime;
	/**
	 * -1 means loop forever; set through setPriority, default 1.
	 */
	private int loopCount;
	
	private Music music;
	private Sound sound;
	
	public VolumePlayer() {
		super();
		state = 100;
		isMusic = true;
		listeners = new ArrayList<>();
		loopCount = 1;
		muted = false;
		volume = 1.0f;
		startTime = 0;
	}
	
	private boolean isMusicType(String contentType) {
		return contentType.equals("audio/mpeg") || contentType.equals("audio/midi");
	}
	
	/**
	 * Shared across instances and combined with the current time to keep temporary file names
	 * distinct.
	 */
	private static int tempCounter = 0;
	
	private FileHandle createTempFile(InputStream inputStream, String contentType) {
		String ext = getExtension(contentType);
		FileHandle tempFile = getTempDir().child("temp_audio_" + (tempCounter++) + "_" + System.currentTimeMillis() + ext);
		try {
			// A write failure is only printed and the handle is still returned, so opening it in
			// load may then fail.
			tempFile.write(inputStream, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tempFile;
	}
	
	private String getExtension(String contentType) {
		switch(contentType) {
			case "audio/mpeg": return ".mp3";
			case "audio/x-wav": return ".wav";
			case "audio/midi": return ".mid";
			case "audio/basic": return ".au";
			default: return ".tmp";
		}
	}
	
	private FileHandle getTempDir() {
		if (Gdx.app.getType() == Application.ApplicationType.Desktop) return Gdx.files.local("../rms/");
		else return Gdx.files.local(Assets.rmsDir);
	}
	
	private void notifyListeners(String event, Object eventData) {
		for (PlayerListener listener : listeners)
			listener.onEvent(this, event, eventData);
	}

	@Override
	public int getCount() {
		return state;
	}
	
	@Override
	public void addListener(PlayerListener listener) {
		if (listener != null && !listeners.contains(listener))
			listeners.add(listener);
	}

	@Override
	public Control[] listEntries() {
		return new Control[] { findEntry("VolumeControl") };
	}

	@Override
	public void close() {
		// Returning early keeps a second close from disposing the clip again or notifying twice.
		if (state == 0)
			return;
		
		if (isMusic && music != null) {
			music.dispose();
			music = null;
		} else if (!isMusic && sound != null) {
			sound.dispose();
			sound = null;
		}
		
		state = 0;
		
		if (tempFile != null && tempFile.exists()) {
			try {
				tempFile.delete();
			} catch (Exception e) {}
			tempFile = null;
		}
		notifyListeners("closed", null);
	}
	
	@Override
	public void open2() throws NetworkException {
		if (state == 0)
			throw new NetworkException("Player is closed");
		
		startTime = System.currentTimeMillis();
		
		if (isMusic && music != null) {
			// A muted player starts at volume 0 but keeps its stored volume for unmuting.
			music.setVolume(muted ? 0 : volume);
			if (loopCount == -1) music.setLooping(true);
			else if (loopCount > 1) music.setLooping(false);
			music.play();
		} else if (!isMusic && sound != null) {
			// A Sound's volume is fixed for each play call, so later volume changes reach only
			// Music.
			long id = sound.play(muted ? 0 : volume);
			if (loopCount == -1) sound.setLooping(id, true);
		}
		
		state = 400;
		notifyListeners("started", null);
	}

	@Override
	public long getTimestamp() {
		if (isMusic && music != null) {
			// Music position in seconds scaled to microseconds; for example, 2.5 s gives 2500000.
			return (long)(music.getPosition() * 1000000);
		}
		return -1;
	}

	@Override
	public void setPriority(int newPriority) {
		// Applies immediately to a loaded Music; a Sound picks up the loop setting at the next
		// open2.
		loopCount = newPriority;
		if (isMusic && music != null) {
			if (newPriority == -1) {
				music.setLooping(true);
			} else {
				music.setLooping(false);
			}
		}
	}

	@Override
	public String getName() {
		return contentType;
	}
	
	@Override
	public void start() throws NetworkException {
		if (state == 0)
			throw new NetworkException("Player is closed");
		
		// Only records code 300; playback itself begins in open2.
		state = 300;
	}
	
	@Override
	public void connect() throws NetworkException {
		if (state == 0)
			throw new NetworkException("Player is closed");
			
		state = 200;
	}
	
	@Override
	public Control findEntry(String name) {
			if ("VolumeControl".equals(name)) return (CounterStatus)new CounterStatus() {
				
				@Override
				public boolean isActive() {
					return muted;
				}
				
				@Override
				public void setActive(boolean value) {
					muted = value;
					if (isMusic && music != null) {
						music.setVolume(muted ? 0 : volume);
					}
					notifyListeners("volumeChanged", value);
				}
				
				@Override
				public int getLimit() {
				return (int)(volume * 100);
				}
				
				@Override
				public int getCount(int newVolume) {
					// Clamps to 0..100 and stores a fraction: 150 becomes 1.0 and returns 100,
					// while -5 becomes 0. The event carries the unclamped value.
					volume = Math.max(0, Math.min(100, newVolume)) / 100.0f;
					if (isMusic && music != null) {
						music.setVolume(muted ? 0 : volume);
					}
					notifyListeners("volumeChanged", newVolume);
					return (int)(volume * 100);
				}
			};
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
	public long seek(long when) {
		if (isMusic && music != null) {
			// Converts microseconds to the seconds that Music expects; Sound clips ignore seeking.
			music.setPosition(when / 1000000f);
		}
		return when;
	}
	
	@Override
	public long getPosition() {
		if (isMusic && music != null) {
			return (long)(music.getPosition() * 1000000);
		}
		// For Sound, returns milliseconds elapsed since open2 rather than microseconds.
		return (System.currentTimeMillis() - startTime);
	}

	@Override
	public void stop() {
		if (isMusic && music != null) {
			music.stop();
		} else if (!isMusic && sound != null) {
			sound.stop();
		}
		state = 300;
		notifyListeners("stopped", null);
	}

	public boolean load(InputStream inputStream, String contentType) {
		this.contentType = contentType;
		
		try {
			tempFile = createTempFile(inputStream, contentType);
			// audio/mpeg and audio/midi open as streamed Music; every other type opens as a Sound.
			if (contentType.equals("audio/midi") || contentType.equals("audio/mpeg") || isMusicType(contentType)) {
				music = Gdx.audio.newMusic(tempFile);
				isMusic = true;
			} else {
				sound = Gdx.audio.newSound(tempFile);
				isMusic = false;
			}
			// Any failure while writing or opening leaves contentType set, returns false and
			// leaves state unchanged.
			state = 200;
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
