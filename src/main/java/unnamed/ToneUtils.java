/*
 * Creates audio players and plays synthesized tones through libGDX. createPlayer and
 * createPlayerForUri return a VolumePlayer, or a TonePlayer for the device tone URI. playTone
 * generates 16-bit mono sine samples at 44100 Hz, puts a WAV header in front, writes them to a
 * local file, and plays it as a libGDX Sound. The current Sound is held in the static toneSound
 * field: each playTone disposes the previous one under the class lock, and a background thread
 * disposes the new one after the tone's length unless a later call has replaced it.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;

import java.io.InputStream;

public final class ToneUtils {
    public static final String DEVICE_TONE_URI = "device://tone";
    private static Sound toneSound;

    public static Sound getToneSound() {
        return toneSound;
    }

    public static void setToneSound(Sound sound) {
        toneSound = sound;
    }

    /**
     * Throws only when load reports failure, naming the content type in the message.
     */
    public static Connection createPlayer(InputStream input, String contentType) throws NetworkException {
        VolumePlayer player = new VolumePlayer();
        if (!player.load(input, contentType)) {
            throw new NetworkException("Cannot create player for type: " + contentType);
        }
        return player;
    }

    public static Connection createPlayerForUri(String uri) throws NetworkException {
        // The device tone URI is matched exactly and needs no file.
        if (DEVICE_TONE_URI.equals(uri)) {
            return new TonePlayer();
        }
        try {
            // Looks among internal files first and falls back to local storage when the internal
            // file is missing.
            FileHandle file = Gdx.files.internal(uri);
            FileHandle source = file;
            if (!file.exists()) {
                source = Gdx.files.local(uri);
            }
            final VolumePlayer player = new VolumePlayer();
            final String mimeType = mimeTypeFor(uri);
            final InputStream input = source.read();
            player.load(input, mimeType);
            return player;
        } catch (Exception ex) {
            throw new NetworkException("Cannot create player for: " + uri);
        }
    }

    private static FileHandle writeToneFile(final byte[] data, final int sampleRate) {
        final byte[] header = buildWavHeader(data.length, sampleRate);
        final byte[] wavBytes = new byte[header.length + data.length];
        System.arraycopy(header, 0, wavBytes, 0, header.length);
        System.arraycopy(data, 0, wavBytes, header.length, data.length);
        // Every call overwrites the same local file, so only the most recent tone is kept on disk.
        final FileHandle file = Gdx.files.local("temp_tone.wav");
        file.writeBytes(wavBytes, false);
        return file;
    }

    // 44-byte RIFF/WAVE header for 16-bit mono PCM data
    private static byte[] buildWavHeader(final int dataLength, final int sampleRate) {
        final byte[] array = new byte[44];
        array[0] = 82;
        array[1] = 73;
        array[2] = 70;
        array[3] = 70;
        // The RIFF size counts the 36 header bytes after this field plus the data.
        final int riffSize = dataLength + 36;
        // Each multi-byte field is written low byte first; this pattern repeats for every 32-bit
        // field below.
        array[4] = (byte) (riffSize & 0xFF);
        array[5] = (byte) (riffSize >> 8 & 0xFF);
        array[6] = (byte) (riffSize >> 16 & 0xFF);
        array[7] = (byte) (riffSize >> 24 & 0xFF);
        array[8] = 87;
        array[9] = 65;
        array[10] = 86;
        array[11] = 69;
        array[12] = 102;
        array[13] = 109;
        array[14] = 116;
        array[15] = 32;
        array[16] = 16;
        array[17] = 0;
        array[18] = 0;
        array[19] = 0;
        array[20] = 1;
        array[21] = 0;
        array[22] = 1;
        array[23] = 0;
        array[24] = (byte) (sampleRate & 0xFF);
        array[25] = (byte) (sampleRate >> 8 & 0xFF);
        array[26] = (byte) (sampleRate >> 16 & 0xFF);
        array[27] = (byte) (sampleRate >> 24 & 0xFF);
        // Two bytes per mono 16-bit sample, so 44100 Hz gives 88200 bytes per second.
        final int byteRate = sampleRate * 2;
        array[28] = (byte) (byteRate & 0xFF);
        array[29] = (byte) (byteRate >> 8 & 0xFF);
        array[30] = (byte) (byteRate >> 16 & 0xFF);
        array[31] = (byte) (byteRate >> 24 & 0xFF);
        array[32] = 2;
        array[33] = 0;
        array[34] = 16;
        array[35] = 0;
        array[36] = 100;
        array[37] = 97;
        array[38] = 116;
        array[39] = 97;
        array[40] = (byte) (dataLength & 0xFF);
        array[41] = (byte) (dataLength >> 8 & 0xFF);
        array[42] = (byte) (dataLength >> 16 & 0xFF);
        array[43] = (byte) (dataLength >> 24 & 0xFF);
        return array;
    }

    private static String mimeTypeFor(String path) {
        // Lowercased first, so ".WAV" and ".wav" match alike; unknown extensions fall through to
        // WAV.
        path = path.toLowerCase();
        if (path.endsWith(".wav")) {
            return "audio/x-wav";
        }
        if (path.endsWith(".mp3")) {
            return "audio/mpeg";
        }
        if (path.endsWith(".mid") || path.endsWith(".midi")) {
            return "audio/midi";
        }
        if (path.endsWith(".au")) {
            return "audio/basic";
        }
        return "audio/x-wav";
    }

    private static byte[] generateSineWave(final int frequency, final int durationMs, final int volume) {
        // Sample count is durationMs times 44100 divided by 1000; 200 ms gives 8820 samples, or
        // 17640 bytes.
        final int sampleCount = (int) ((double) (durationMs * 44100) / 1000.0);
        final byte[] samples = new byte[sampleCount * 2];
        // volume is a percentage of full 16-bit scale; 50 gives an amplitude of about 16383.
        final double amplitude = (double) volume / 100.0 * 32767.0;
        for (int i = 0; i < sampleCount; ++i) {
            // Sample i is taken at time i/44100 seconds and stored as a little-endian pair of
            // bytes.
            final short sample = (short) (Math.sin(6.283185307179586 * frequency * (i / 44100.0)) * amplitude);
            samples[i * 2] = (byte) (sample & 0xFF);
            samples[i * 2 + 1] = (byte) (sample >> 8 & 0xFF);
        }
        return samples;
    }

    public static String[] getSupportedMimeTypes(String s) {
        // The argument is ignored; the same list is always returned.
        return new String[]{"audio/x-wav", "audio/mpeg", "audio/basic", "audio/midi"};
    }

    public static String[] getSupportedProtocols(String s) {
        return new String[]{"http", "https", "file"};
    }

    public static void playTone(final int frequency, final int durationMs, final int volume) throws NetworkException {
        try {
            final byte[] data = generateSineWave(frequency, durationMs, volume);
            final FileHandle toneFile = writeToneFile(data, 44100);
            // The dispose-and-replace step and the scheduling of the release run under the same
            // lock as the release thread, so the two cannot interleave.
            synchronized (ToneUtils.class) {
                if (ToneUtils.toneSound != null) {
                    ToneUtils.toneSound.dispose();
                }
                (ToneUtils.toneSound = Gdx.audio.newSound(toneFile)).play(volume / 100.0f);
                releaseToneLater(durationMs);
            }
        } catch (Exception ex) {
            throw new NetworkException("Cannot play tone: " + ex.getMessage());
        }
    }

    /**
     * Disposes the tone 100 ms after its nominal length on a new background thread; only the Sound
     * current when scheduled is disposed, and only if no later playTone has replaced it.
     */
    private static void releaseToneLater(final int delayMs) {
        // Captured while the caller holds the class lock, before the thread starts, so it is the
        // Sound that this playTone just created.
        final Sound scheduled = ToneUtils.toneSound;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(delayMs + 100);
                    synchronized (ToneUtils.class) {
                        if (scheduled != null && ToneUtils.toneSound == scheduled) {
                            scheduled.dispose();
                            ToneUtils.toneSound = null;
                        }
                    }
                } catch (InterruptedException ex) {
                    // Restores the interrupt flag; an interrupted thread leaves the Sound
                    // undisposed.
                    Thread.currentThread().interrupt();
                }
            }
        }).start();
    }
}
