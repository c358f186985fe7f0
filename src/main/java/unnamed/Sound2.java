package unnamed;

import com.badlogic.gdx.Gdx;

/**
 * The game's sound effects (0 explosion, 1 shot): short tones that ToneUtils synthesises, played at
 * the volume the options set. Without an audio device nothing is heard.
 */
public final class Sound2 {
    // frequency in Hz and length in ms of each effect
    private static final int[][] TONES = { { 90, 320 }, { 660, 70 } };
    private static int volume;
    private static boolean available;

    private Sound2() {
    }

    /** Starts from the saved volume; the login screen sets it again once it has read the options. */
    public static void init() {
        // Without an audio device or application, play returns at once and posts nothing.
        available = Gdx.audio != null && Gdx.app != null;
        setVolume(GameUtil.loadFirstByte("sound"));
    }

    /** Volume in percent, 0 to 100; 0 or less is silent. */
    public static void setVolume(int percent) {
        volume = percent;
    }

    public static void play(int id) {
        // Only ids 0 and 1 play; any other id is ignored without an error.
        if (!available || volume <= 0 || id < 0 || id >= TONES.length) {
            return;
        }
        final int[] tone = TONES[id];
        // The volume is read now, so a later change does not affect a tone already queued.
        final int level = volume;
        // The tone is written and opened on the render thread, where libGDX audio lives.
        Gdx.app.postRunnable(new Runnable() {
            public void run() {
                try {
                    ToneUtils.playTone(tone[0], tone[1], level);
                } catch (Exception e) {
                    // A device that refuses the tone leaves the game silent.
                }
            }
        });
    }
}
