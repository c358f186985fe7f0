package unnamed;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * The MIDlet: starts the canvas and joins the network classes, and holds the logged-in player and
 * the server settings.
 */
public class Config extends PlatformBridge {
    /** The running MIDlet; platform requests and exit go through it. */
    public static Config instance;
    /** The logged-in player, set by the login answer (message 3). */
    public static Unit player;
    /** Per character: true when its special (VIP) equipment set is worn. */
    public static boolean[] boardLocked = new boolean[10];
    /** Address and port of the chosen server. */
    public static String ip;
    public static int port;
    /** Distributor id; -1 until the server has sent one (message -26). */
    public static byte providerId = -1;
    /** Client version, sent with the login and drawn in the corner of the menus. */
    public static String version = "1.0";

    public Config() {
        // Each construction replaces the shared instance, and shutdown acts on the latest one.
        instance = this;
    }

    /**
     * Start hook (startApp): the first call joins the network classes and creates the canvas; every
     * call makes the canvas current again.
     */
    @Override
    public void onDispose() {
        // The wiring runs only while no canvas exists. The setScreen call below relies on the new
        // GameCanvas having set GameCanvas.instance.
        if (GameCanvas.instance == null) {
            PacketChannel.getInstance().handler = Lock.getInstance();
            Lock.getInstance().setListener(GameCallbacks.getInstance());
            PacketSender.getInstance().setSession(PacketChannel.getInstance());
            Task.platform = this;
            Task.screen = new GameCanvas();
        }
        ScreenManager.forContext(this).setScreen(GameCanvas.instance);
    }

    /**
     * Pause hook (pauseApp): nothing is held that must be released while paused.
     */
    @Override
    public void onPause() {
    }

    /**
     * Destroy hook (destroyApp): closes the server connection.
     */
    @Override
    public void setFocus(boolean unconditional) {
        PacketChannel.getInstance().reset();
    }

    /**
     * Reads the server list from res/server.txt, one server per line: name, host and port
     * separated by spaces (the name may hold spaces). Also reloads the saved provider id.
     */
    public static void reload() {
        providerId = (byte) GameUtil.loadFirstByte("provider");
        Vector lines = new Vector();
        try {
            // A missing or unreadable file is only logged. The server tables then hold whatever
            // lines were read before the failure.
            BufferedReader in = new BufferedReader(new InputStreamReader(GameUtil.openStream("/server.txt"), "UTF-8"));
            String line;
            while ((line = in.readLine()) != null) {
                if (line.trim().length() > 0) {
                    lines.addElement(line.trim());
                }
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String[] names = new String[lines.size()];
        String[] hosts = new String[lines.size()];
        short[] ports = new short[lines.size()];
        for (int i = 0; i < lines.size(); ++i) {
            String line = (String) lines.elementAt(i);
            // The last two spaces split each line. "Máy chủ 1 h 8122" gives name "Máy chủ 1", host
            // "h", port 8122.
            int portAt = line.lastIndexOf(' ');
            // Every line must hold at least two spaces and a port that fits in a short.
            int hostAt = line.lastIndexOf(' ', portAt - 1);
            names[i] = line.substring(0, hostAt).trim();
            hosts[i] = line.substring(hostAt + 1, portAt);
            ports[i] = Short.parseShort(line.substring(portAt + 1));
        }
        Walker.nameTable = names;
        Walker.labelTable = hosts;
        Walker.codeTable = ports;
        // Until a server is picked, the last one chosen (or the first) serves a registration.
        int last = Math.max(GameUtil.loadFirstByte("mcntn_data"), 0);
        // A server already chosen is kept; an index past the end of the list leaves ip unset.
        if (ip == null && last < hosts.length) {
            ip = hosts[last];
            port = ports[last];
        }
    }

    /**
     * Frees memory after a large block of data has been taken in or handed on.
     */
    public static void flush() {
        System.gc();
    }

    /**
     * Ends the application (notifyDestroyed).
     */
    public static void shutdown() {
        instance.dispose();
    }

    /**
     * Keeps the volume the login screen shows in step with the options.
     */
    public static void setSoundVolume(int volume) {
        LoginScreen.volume = volume;
    }

    /**
     * Applies the saved volume to the sound again.
     */
    public static void resumeMusic() {
        Sound2.setVolume(LoginScreen.volume);
    }

    /**
     * There is no SMS service here: every request reports failure.
     */
    public static void requestSms(String text, String address, Action onSent, Action onFailed) {
        // onFailed runs at once on the calling thread, and onSent is never called.
        onFailed.run();
    }
}
