/*
 * Implements HttpLink on top of Gdx.net: the method, headers and optional body are gathered first,
 * and the first call that needs response data runs execute, which sends once and blocks on a
 * CountDownLatch until the listener has stored the status, headers and body. Later reads use those
 * stored fields until close clears connected, after which the next read sends again. Bit 1 of mode
 * allows openInputStream and bit 2 allows openOutput. Several accessors read only the parsed URI
 * and never touch the network.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.StreamUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class HttpConnection2 implements HttpLink {

    /**
     * Reason phrases for the status codes this class knows; any other code leaves responseMessage
     * null.
     */
    public static final Map<Integer, String> REASON_PHRASES = new HashMap<Integer, String>();

    static {
        REASON_PHRASES.put(200, "OK");
        REASON_PHRASES.put(201, "Created");
        REASON_PHRASES.put(202, "Accepted");
        REASON_PHRASES.put(203, "Non-Authoritative Information");
        REASON_PHRASES.put(204, "No Content");
        REASON_PHRASES.put(205, "Reset Content");
        REASON_PHRASES.put(206, "Partial Content");
        REASON_PHRASES.put(300, "Multiple Choices");
        REASON_PHRASES.put(301, "Moved Permanently");
        REASON_PHRASES.put(302, "Found");
        REASON_PHRASES.put(303, "See Other");
        REASON_PHRASES.put(304, "Not Modified");
        REASON_PHRASES.put(305, "Use Proxy");
        REASON_PHRASES.put(307, "Temporary Redirect");
        REASON_PHRASES.put(400, "Bad Request");
        REASON_PHRASES.put(401, "Unauthorized");
        REASON_PHRASES.put(402, "Payment Required");
        REASON_PHRASES.put(403, "Forbidden");
        REASON_PHRASES.put(404, "Not Found");
        REASON_PHRASES.put(405, "Method Not Allowed");
        REASON_PHRASES.put(406, "Not Acceptable");
        REASON_PHRASES.put(407, "Proxy Authentication Required");
        REASON_PHRASES.put(408, "Request Timeout");
        REASON_PHRASES.put(409, "Conflict");
        REASON_PHRASES.put(410, "Gone");
        REASON_PHRASES.put(411, "Length Required");
        REASON_PHRASES.put(412, "Precondition Failed");
        REASON_PHRASES.put(413, "Request Entity Too Large");
        REASON_PHRASES.put(414, "Request-URI Too Long");
        REASON_PHRASES.put(415, "Unsupported Media Type");
        REASON_PHRASES.put(416, "Requested Range Not Satisfiable");
        REASON_PHRASES.put(417, "Expectation Failed");
        REASON_PHRASES.put(500, "Internal Server Error");
        REASON_PHRASES.put(501, "Not Implemented");
        REASON_PHRASES.put(502, "Bad Gateway");
        REASON_PHRASES.put(503, "Service Unavailable");
        REASON_PHRASES.put(504, "Gateway Timeout");
        REASON_PHRASES.put(505, "HTTP Version Not Supported");
    }

    /**
     * Starts as GET; setRequestMethod accepts only GET, POST and HEAD.
     */
    private String method = "GET";
    private URI uri;
    /**
     * Bit 1 allows reading and bit 2 allows writing, so 3 allows both and 1 is read-only.
     */
    private final int mode;
    /**
     * Insertion order is kept, so headers reach the request in the order they were set; setting a
     * key again overwrites its value.
     */
    private final Map<String, String> requestHeaders = new LinkedHashMap<String, String>();
    private ByteArrayOutputStream requestBody;
    private int responseCode = -1;
    private String responseMessage;
    private final List<Header> responseHeaders = new ArrayList<Header>();
    private byte[] responseBody;
    /**
     * Set once a send finishes without error; setters throw while it is set, and close clears it.
     */
    private boolean connected = false;
    /**
     * Serialises execute so concurrent readers trigger one request and all wait for its result.
     */
    private final Object lock = new Object();
    /**
     * Replaced on every send attempt; each callback compares its captured latch with this one and
     * ignores results from an earlier abandoned attempt.
     */
    private volatile CountDownLatch latch;
    private Exception error;
    private final boolean withTimeout;

    /**
     * Parses the URL up front and accepts only the http and https schemes, so a bad URL or any
     * other scheme fails here as an IOException.
     */
    public HttpConnection2(String url, int mode, boolean withTimeout) throws IOException {
        try {
            this.uri = new URI(url);
        } catch (URISyntaxException e) {
            throw new IOException("Invalid URI: " + e.getMessage());
        }
        this.mode = mode;
        this.withTimeout = withTimeout;

        if (uri.getScheme() == null || (!uri.getScheme().equals("http") && !uri.getScheme().equals("https"))) {
            throw new IOException("Unsupported scheme: " + uri.getScheme());
        }
    }

    // Sends the request once and blocks until the response has been received
    private void execute() throws IOException {
        synchronized (lock) {
            if (connected) {
                return;
            }

            // A new latch per attempt means that a send which timed out earlier can still call
            // back later without touching this attempt's fields.
            latch = new CountDownLatch(1);
            final CountDownLatch done = latch;
            error = null;
            responseHeaders.clear();
            Net.HttpRequest request = new Net.HttpRequest();
            request.setUrl(uri.toString());
            request.setMethod(method);

            for (Map.Entry<String, String> header : requestHeaders.entrySet()) {
                request.setHeader(header.getKey(), header.getValue());
            }

            // A body is attached only if openOutput created the buffer.
            if (requestBody != null) {
                byte[] bodyBytes = requestBody.toByteArray();
                request.setContent(new ByteArrayInputStream(bodyBytes), bodyBytes.length);
            }

            // The same 10-second limit is set on the request and on the wait below.
            if (withTimeout) {
                request.setTimeOut(10000);
            }

            Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {

                @Override
                public void handleHttpResponse(Net.HttpResponse httpResponse) {
                    if (done != latch) {
                        return;
                    }
                    responseCode = httpResponse.getStatus().getStatusCode();
                    responseMessage = REASON_PHRASES.get(responseCode);

                    // Headers are stored as an ordered list of name and value pairs so they can be
                    // read by index.
                    for (Map.Entry<String, List<String>> entry : httpResponse.getHeaders().entrySet()) {
                        String key = entry.getKey();
                        List<String> values = entry.getValue();
                        // Lấy giá trị đầu tiên từ List<String>
                        String value = values.isEmpty() ? "" : values.get(0);
                        responseHeaders.add(new Header(key, value));
                    }

                    try {
                        InputStream in = httpResponse.getResultAsStream();
                        // A missing stream becomes an empty body rather than null.
                        if (in != null) {
                            responseBody = StreamUtils.copyStreamToByteArray(in);
                        } else {
                            responseBody = new byte[0];
                        }

                    } catch (IOException e) {
                        error = e;
                    } finally {
                        // Counted down in finally so the waiting thread wakes even when reading
                        // the body fails.
                        done.countDown();
                    }
                }

                @Override
                public void failed(Throwable t) {
                    if (done != latch) {
                        return;
                    }
                    error = new IOException(t.getMessage());
                    done.countDown();
                }

                @Override
                public void cancelled() {
                    if (done != latch) {
                        return;
                    }
                    error = new IOException("Request cancelled");
                    done.countDown();
                }
            });

            try {
                if (withTimeout) {
                    // On a timeout connected stays false, so the next read sends a new request.
                    if (!latch.await(10, TimeUnit.SECONDS)) {
                        throw new IOException("Connection timeout");
                    }
                } else {
                    latch.await();
                }
            } catch (InterruptedException e) {
                throw new IOException("Interrupted: " + e.getMessage());
            }

            // A listener error is rethrown with its original message, and connected stays false.
            if (error != null) {
                throw new IOException(error.getMessage());
            }
            connected = true;
        }
    }

    @Override
    public long getExpiration() throws IOException {
        return getHeaderFieldDate("expires", 0);
    }

    @Override
    public String getHeaderKey(int index) throws IOException {
        execute();
        if (index == 0) {
            return "HTTP/1.1 " + responseCode + " " + responseMessage;
        }
        index -= 1;
        if (index >= 0 && index < responseHeaders.size()) {
            return responseHeaders.get(index).value;
        }
        return null;
    }

    @Override
    public long getLastModified() throws IOException {
        return getHeaderFieldDate("date", 0);
    }

    @Override
    public int getResponseCode() {
        int port = uri.getPort();
        if (port == -1) {
            port = uri.getScheme().equals("https") ? 443 : 80;
        }
        return port;
    }

    @Override
    public void setRequestProperty(String key, String value) throws IOException {
        if (connected) {
            throw new IOException("Already connected");
        }
        requestHeaders.put(key, value);
    }

    @Override
    public void close() throws IOException {
        connected = false;
        if (requestBody != null) {
            requestBody.close();
        }
    }

    @Override
    public DataOutputStream openDataOutput() throws IOException {
        return new DataOutputStream(openOutput());
    }

    @Override
    public void setRequestMethod(String method) throws IOException {
        if (connected) {
            throw new IOException("Already connected");
        }
        if (!method.equals("GET") && !method.equals("POST") && !method.equals("HEAD")) {
            throw new IOException("Unsupported method: " + method);
        }
        this.method = method;
    }

    @Override
    public String getHeaderField(String name) throws IOException {
        execute();
        for (Header header : responseHeaders) {
            if (header.key != null && name.equalsIgnoreCase(header.key)) {
                return header.value;
            }
        }
        return null;
    }

    @Override
    public int getContentLength() throws IOException {
        execute();
        return responseCode;
    }

    @Override
    public String getProtocol() {
        return uri.getScheme();
    }

    @Override
    public String getType() {

        try {
            return getHeaderField("content-type");
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public int getHeaderFieldInt(String name, int def) throws IOException {
        String value = getHeaderField(name);
        if (value == null) {
            return def;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    @Override
    public String getContentTypeCode() {
        return uri.getFragment();
    }

    @Override
    public String getContentEncoding() throws IOException {
        execute();
        return responseMessage;
    }

    /**
     * Three common HTTP date layouts, tried in this order.
     */
    private static final String[] DATE_FORMATS = {
        "EEE, dd MMM yyyy HH:mm:ss zzz",
        "EEEE, dd-MMM-yy HH:mm:ss zzz",
        "EEE MMM d HH:mm:ss yyyy"
    };

    @Override
    public long getHeaderFieldDate(String name, long def) throws IOException {
        String value = getHeaderField(name);
        if (value == null) {
            return def;
        }

        for (String format : DATE_FORMATS) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
                sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
                return sdf.parse(value).getTime();
            } catch (ParseException ignored) {
            }
        }

        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    @Override
    public String getCharset() {

        try {
            String contentType = getHeaderField("content-type");
            if (contentType != null) {
                int charsetIndex = contentType.indexOf("charset=");
                if (charsetIndex != -1) {
                    return contentType.substring(charsetIndex + 8);
                }
            }
        } catch (IOException e) {
        }
        return null;
    }

    @Override
    public String getUrl() {
        return uri.getHost();
    }

    @Override
    public String getContentType() {

        return method;
    }

    @Override
    public String getHeaderFieldByIndex(int index) throws IOException {
        execute();
        if (index == 0) {
            return null;
        }
        index -= 1;
        if (index >= 0 && index < responseHeaders.size()) {
            return responseHeaders.get(index).key;
        }
        return null;
    }

    @Override
    public OutputStream openOutput() throws IOException {
        if ((mode & 2) == 0) {
            throw new IOException("Write not allowed");
        }
        if (connected) {
            throw new IOException("Already connected");
        }
        if (method.equals("POST") || method.equals("PUT")) {
            requestBody = new ByteArrayOutputStream();
            return requestBody;
        }
        throw new IOException("Output not supported for method: " + method);
    }

    @Override
    public InputStream openInputStream() throws IOException {
        if ((mode & 1) == 0) {
            throw new IOException("Read not allowed");
        }
        execute();
        return new ByteArrayInputStream(responseBody != null ? responseBody : new byte[0]);
    }

    @Override
    public String getRequestProperty(String key) {

        return requestHeaders.get(key);
    }

    @Override
    public long getLength() {

        try {
            return getHeaderFieldInt("content-length", -1);
        } catch (IOException e) {
            return -1;
        }
    }

    @Override
    public String getMessage() {
        return uri.toString();
    }

    @Override
    public long getDate() throws IOException {
        return getHeaderFieldDate("last-modified", 0);
    }

    @Override
    public String getEncodingName() {
        return uri.getQuery();
    }

    @Override
    public String getHeaderValueNames() {
        return uri.getPath();
    }

    @Override
    public DataInputStream openDataInput() throws IOException {
        return new DataInputStream(openInputStream());
    }

    /**
     * One response header; only the first value listed for each name is kept.
     */
    public static class Header {

        String key;
        String value;

        public Header(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }
}
