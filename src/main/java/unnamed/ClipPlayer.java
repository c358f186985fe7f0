/*
 * Plays audio through a Java Sound Clip behind the Connection interface. load decodes the stream,
 * converts any source not already signed PCM to 16-bit signed little-endian PCM, and opens the
 * Clip. open2 then registers this object as a line listener and starts playback. On a STOP event,
 * update closes the clip and streams and sends END_OF_MEDIA to every registered PlayerListener.
 * Call load first: the clip-based methods do nothing while _clip is null, which is also the case
 * after a failed load.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.UnsupportedAudioFileException;

class ClipPlayer implements Connection, LineListener {

	/**
	 * _converted is set only when the source needed conversion; close closes whichever streams are
	 * non-null.
	 */
	private AudioInputStream _converted = null, _sourceStream = null;
	private Clip _clip = null;
	/**
	 * Created on the first addListener call, so null means no listener was ever added.
	 */
	private Vector _listeners;
	/**
	 * Holds the format string given to load and is returned unchanged by getName.
	 */
	private String _name;

	public ClipPlayer() {
		_listeners = null;
		_name = null;
	}

	@Override
	public void setPriority(int loopCount) {
		if (_clip != null) {
			_clip.loop(loopCount);
		}
	}

	@Override
	public void update(LineEvent lineevent) {
		// Every STOP event is treated as the end of the media, not just the one at the natural end
		// of the data.
		if (lineevent.getType().equals(LineEvent.Type.STOP)) {
			// Resources are released before listeners are told, so a listener cannot restart this
			// clip from the callback.
			close();
			if (_listeners != null) {
				Enumeration e = _listeners.elements();
				while (e.hasMoreElements()) {
					PlayerListener element = (PlayerListener) e.nextElement();
					element.onEvent(this, PlayerListener.END_OF_MEDIA, null);
				}
			}
		}
	}

	@Override
	public String getName() {
		return _name;
	}

	@Override
	public void flush() {
		if (_clip != null) {
			_clip.flush();
		}
	}

	@Override
	public void start() {

	}

	@Override
	public long seek(long tick) {
		if (_clip != null) {
			_clip.setMicrosecondPosition(tick);
		}
		return 0;
	}

	@Override
	public long getTimestamp() {

		return 0;
	}

	@Override
	public void stop() {
		if (_clip != null) {
			_clip.stop();
		}
	}

	@Override
	public long getPosition() {
		if (_clip != null) {
			return _clip.getMicrosecondPosition();
		}
		return 0;
	}

	@Override
	public Control[] listEntries() {
		return null;
	}

	@Override
	public void open2() {
		if (_clip != null) {
			_clip.addLineListener(this);
			_clip.start();
		}

	}

	public boolean load(InputStream input, String format) {
		_name = format;
		try {
			_sourceStream = AudioSystem.getAudioInputStream(new BufferedInputStream(input));
			AudioFormat format0 = _sourceStream.getFormat();
			// Sources already in signed PCM go to the else branch and are opened without
			// conversion.
			if (format0.getEncoding() != AudioFormat.Encoding.PCM_SIGNED) {
				AudioFormat outputFormat = _sourceStream.getFormat();
				// Frame size is channels times 2 bytes for 16-bit samples, and frame rate equals
				// sample rate; a 22050 Hz stereo source gives 4-byte frames at 22050 frames per
				// second.
				AudioFormat convertFormat = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED,
						outputFormat.getSampleRate(), 16, outputFormat.getChannels(), outputFormat.getChannels() * 2,
						outputFormat.getSampleRate(), false);
				_converted = AudioSystem.getAudioInputStream(convertFormat, _sourceStream);
				// The requested buffer size is frame count times frame size, enough to hold the
				// whole converted stream.
				_clip = (Clip) AudioSystem.getLine(new DataLine.Info(Clip.class, convertFormat,
						((int) _converted.getFrameLength() * convertFormat.getFrameSize())));
				_clip.open(_converted);
			} else {
				// With NOT_SPECIFIED as the buffer size, the mixer chooses it.
				_clip = (Clip) AudioSystem.getLine(new DataLine.Info(Clip.class, format0, AudioSystem.NOT_SPECIFIED));
				_clip.open(_sourceStream);
			}
		} catch (UnsupportedAudioFileException unsupportedaudiofileexception) {
			unsupportedaudiofileexception.printStackTrace();
			return false;
		} catch (IOException ioexception) {
			ioexception.printStackTrace();
			return false;
		} catch (LineUnavailableException lineunavailableexception) {
			lineunavailableexception.printStackTrace();
			return false;
		}

		return true;
	}

	@Override
	public void close() {
		if (_clip != null) {
			_clip.flush();
			_clip.close();
		}

		// The converted stream reads from the source stream, so it is closed first.
		try {
			if (_converted != null) {
				_converted.close();
			}
			if (_sourceStream != null) {
				_sourceStream.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void addListener(PlayerListener playerlistener) {
		if (_listeners == null) {
			_listeners = new Vector();
		}
		_listeners.add(playerlistener);

	}

	@Override
	public void connect() {

	}

	@Override
	public void removeListener(PlayerListener playerlistener) {

		// With no listener list there is nothing to remove.
		if (_listeners == null) {
			return;
		}
		Enumeration e = _listeners.elements();
		PlayerListener pl = null;
		while (e.hasMoreElements()) {
			pl = (PlayerListener) e.nextElement();
			// Matching is by identity, and only the first matching entry is removed; if there is
			// no match, nothing changes.
			if (pl == playerlistener) {
				_listeners.remove(pl);
				// Stops right after the removal so the enumeration does not continue over the
				// changed Vector.
				break;
			}
		}
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Control findEntry(String fileName) {
		return null;
	}
}
