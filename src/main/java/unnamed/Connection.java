/*
 * Contract for a connection service with open, connect, start, stop, seek, flush and close
 * operations, priority and player listeners; open2, connect and start may throw NetworkException.
 * It also holds shared timeout steps, an idle state of zero and a -1 no-value constant.
 */
package unnamed;

public interface Connection extends Service {
    int TIMEOUT_SHORT = 100;
    int TIMEOUT_MEDIUM = 200;
    int TIMEOUT_LONG = 300;

    int TIMEOUT_MAX = 400;

    int STATE_IDLE = 0;

    long NO_VALUE = -1L;

    int getCount();

    void open2() throws NetworkException;

    String getName();

    void connect() throws NetworkException;

    long getTimestamp();

    long getPosition();

    void flush();

    void setPriority(int priority);

    void addListener(PlayerListener listener);

    void removeListener(PlayerListener listener);

    long seek(long position);

    void close();

    void stop();

    void start() throws NetworkException;
}
