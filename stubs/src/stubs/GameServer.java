package stubs;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.security.SecureRandom;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * A STAND-IN for the game's server, not the real one: written from this client's own code
 * (PacketChannel, MessageReader, PacketSender, Lock) to answer what the client sends, with plain
 * in-memory state. This file is the transport: one TCP port, one reader thread and one writer
 * thread per client, the -27 key handshake and the running XOR both ways, the framing
 * (type, 2-byte length, payload; type 90 to the client with a raw int length and raw payload).
 * Start: {@code new GameServer(port).start()} / {@code stop()}, or {@code main} (port from
 * {@code -Dport=}, else the first line "name host port" of assets/res/server.txt).
 */
public final class GameServer {
    static final int DEFAULT_PORT = 19129;

    private final int requestedPort;
    private ServerSocket serverSocket;
    private Thread acceptThread;
    final World world = new World();

    public GameServer(int port) {
        this.requestedPort = port;
    }

    public GameServer() {
        this(configuredPort());
    }

    /** -Dport, else the port of the first line of the client's server list file, else 19129. */
    public static int configuredPort() {
        String prop = System.getProperty("port");
        if (prop != null && prop.trim().length() > 0) {
            return Integer.parseInt(prop.trim());
        }
        String[] paths = {"assets/res/server.txt", "res/server.txt", "../assets/res/server.txt"};
        for (String path : paths) {
            File file = new File(path);
            if (!file.isFile()) continue;
            try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"))) {
                String line;
                while ((line = in.readLine()) != null) {
                    line = line.trim();
                    if (line.length() == 0) continue;
                    return Integer.parseInt(line.substring(line.lastIndexOf(' ') + 1));
                }
            } catch (IOException | NumberFormatException e) {
                System.err.println("[stub] cannot read " + path + ": " + e);
            }
        }
        return DEFAULT_PORT;
    }

    public synchronized void start() throws IOException {
        serverSocket = new ServerSocket(requestedPort);
        acceptThread = new Thread(this::acceptLoop, "stub-accept");
        acceptThread.setDaemon(true);
        acceptThread.start();
        System.out.println("[stub] stand-in game server on port " + getPort());
    }

    /** The bound port (useful when started with port 0). */
    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public synchronized void stop() {
        try {
            if (serverSocket != null) serverSocket.close();
        } catch (IOException ignored) {
        }
        world.shutdown();
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                socket.setTcpNoDelay(true);
                Conn conn = new Conn(socket, world);
                Thread t = new Thread(conn, "stub-client-" + socket.getPort());
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (!serverSocket.isClosed()) System.err.println("[stub] accept: " + e);
            }
        }
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        int port = args.length > 0 ? Integer.parseInt(args[0]) : configuredPort();
        new GameServer(port).start();
        Thread.currentThread().join();
    }
}

/** One client connection: reads and decodes its packets, keys and queues what goes back. */
final class Conn implements Runnable {
    private final Socket socket;
    private final World world;
    private final DataInputStream in;
    private final DataOutputStream out;
    private final LinkedBlockingQueue<byte[][]> queue = new LinkedBlockingQueue<>();
    private final byte[] key;          // the running key, as the client holds it after readKey
    private final byte[] keySent;      // the bytes sent in the -27 message
    private boolean recvKeyed;
    private int recvIndex;
    private int sendIndex;
    private volatile boolean closed;
    Player player;

    Conn(Socket socket, World world) throws IOException {
        this.socket = socket;
        this.world = world;
        this.in = new DataInputStream(socket.getInputStream());
        this.out = new DataOutputStream(new java.io.BufferedOutputStream(socket.getOutputStream()));
        keySent = new byte[8];
        new SecureRandom().nextBytes(keySent);
        key = keySent.clone();
        for (int j = 1; j < key.length; j++) {
            key[j] = (byte) (key[j] ^ key[j - 1]);
        }
    }

    private byte dec(byte b) {
        byte r = (byte) (b ^ key[recvIndex++]);
        if (recvIndex >= key.length) recvIndex %= key.length;
        return r;
    }

    private byte enc(int b) {
        byte r = (byte) (b ^ key[sendIndex++]);
        if (sendIndex >= key.length) sendIndex %= key.length;
        return r;
    }

    @Override
    public void run() {
        Thread writer = new Thread(this::writeLoop, Thread.currentThread().getName() + "-out");
        writer.setDaemon(true);
        writer.start();
        try {
            while (!closed) {
                byte type = in.readByte();
                if (recvKeyed) type = dec(type);
                int len;
                if (recvKeyed) {
                    len = (dec(in.readByte()) & 255) << 8 | dec(in.readByte()) & 255;
                } else {
                    len = in.readUnsignedShort();
                }
                byte[] data = new byte[len];
                in.readFully(data);
                if (recvKeyed) {
                    for (int i = 0; i < len; i++) data[i] = dec(data[i]);
                }
                if (!recvKeyed && type == -27) {
                    // the handshake: answer with the key, unkeyed; keying starts after it both ways
                    byte[] payload = new byte[keySent.length + 1];
                    payload[0] = (byte) keySent.length;
                    System.arraycopy(keySent, 0, payload, 1, keySent.length);
                    queue.add(new byte[][] {{-27}, payload, {1}});
                    recvKeyed = true;
                    continue;
                }
                try {
                    world.handle(this, type, new DataInputStream(new ByteArrayInputStream(data)), len);
                } catch (Exception e) {
                    System.err.println("[stub] message " + type + " from " + this + ": " + e);
                }
            }
        } catch (IOException e) {
            // connection ended
        } finally {
            close();
            world.disconnected(this);
        }
    }

    private void writeLoop() {
        try {
            while (!closed) {
                byte[][] item = queue.take();
                if (item.length == 0) break;
                byte type = item[0][0];
                byte[] data = item[1];
                if (item.length == 3) {
                    // the key message goes out unkeyed
                    out.writeByte(type);
                    out.writeShort(data.length);
                    out.write(data);
                } else if (type == 90) {
                    out.writeByte(enc(type));
                    out.writeInt(data.length);
                    out.write(data);
                } else {
                    out.writeByte(enc(type));
                    out.writeByte(enc(data.length >> 8));
                    out.writeByte(enc(data.length));
                    for (byte b : data) out.writeByte(enc(b));
                }
                out.flush();
            }
        } catch (InterruptedException | IOException e) {
            close();
        }
    }

    /** Queues one message; payloads over 65535 bytes are only possible for type 90. */
    void send(int type, byte[] payload) {
        if (closed) return;
        if (type != 90 && payload.length > 65535) throw new IllegalArgumentException("payload too long");
        queue.add(new byte[][] {{(byte) type}, payload});
    }

    void send(int type, Out o) {
        send(type, o.bytes());
    }

    void close() {
        if (closed) return;
        closed = true;
        queue.add(new byte[0][]);
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    boolean isClosed() {
        return closed;
    }

    @Override
    public String toString() {
        return (player != null ? player.user : "?") + "@" + socket.getRemoteSocketAddress();
    }
}

/** A payload builder: DataOutputStream writes that return the builder. */
final class Out {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream d = new DataOutputStream(bytes);

    Out b(int v) { try { d.writeByte(v); } catch (IOException e) { throw new IllegalStateException(e); } return this; }
    Out bool(boolean v) { return b(v ? 1 : 0); }
    Out s(int v) { try { d.writeShort(v); } catch (IOException e) { throw new IllegalStateException(e); } return this; }
    Out i(int v) { try { d.writeInt(v); } catch (IOException e) { throw new IllegalStateException(e); } return this; }
    Out l(long v) { try { d.writeLong(v); } catch (IOException e) { throw new IllegalStateException(e); } return this; }
    Out dbl(double v) { try { d.writeDouble(v); } catch (IOException e) { throw new IllegalStateException(e); } return this; }
    Out utf(String v) { try { d.writeUTF(v == null ? "" : v); } catch (IOException e) { throw new IllegalStateException(e); } return this; }
    Out raw(byte[] v) { try { d.write(v); } catch (IOException e) { throw new IllegalStateException(e); } return this; }
    /** A short length, then the bytes. */
    Out blob(byte[] v) { return s(v.length).raw(v); }
    byte[] bytes() { return bytes.toByteArray(); }
    int size() { return bytes.size(); }
}
