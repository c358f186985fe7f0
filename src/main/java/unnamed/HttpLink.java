/*
 * Declares the contract of an HTTP connection on top of TypedEntry. It has setters for the request
 * method and request properties, and accessors for the response status, headers, dates, content
 * length, type and encoding. The constants give the standard HTTP method names and numeric status
 * codes, so values can be compared by name rather than as bare literals. Most header and metadata
 * accessors declare IOException; getResponseCode, getUrl, getProtocol, getRequestProperty and the
 * other descriptive getters do not.
 */
package unnamed;

import java.io.IOException;

public interface HttpLink extends TypedEntry
{
    /**
     * Method-name strings of the kind setRequestMethod accepts; GET is declared further down,
     * among the status codes.
     */
    public static final String METHOD_POST = "POST";
    public static final String METHOD_HEAD = "HEAD";
    /**
     * Status codes numbered as in the HTTP standard, for comparing with getResponseCode; they are
     * not listed in numeric order.
     */
    public static final int HTTP_ACCEPTED = 202;
    public static final int HTTP_BAD_GATEWAY = 502;
    public static final int HTTP_BAD_METHOD = 405;
    public static final int HTTP_BAD_REQUEST = 400;
    public static final int HTTP_CLIENT_TIMEOUT = 408;
    public static final int HTTP_CONFLICT = 409;
    public static final int HTTP_CREATED = 201;
    public static final int HTTP_ENTITY_TOO_LARGE = 413;
    public static final int HTTP_EXPECT_FAILED = 417;
    public static final int HTTP_FORBIDDEN = 403;
    public static final int HTTP_GATEWAY_TIMEOUT = 504;
    public static final int HTTP_GONE = 410;
    public static final int HTTP_INTERNAL_ERROR = 500;
    public static final int HTTP_LENGTH_REQUIRED = 411;
    public static final int HTTP_NOT_ACCEPTABLE = 406;
    public static final int HTTP_NOT_AUTHORITATIVE = 203;
    public static final int HTTP_NOT_FOUND = 404;
    public static final int HTTP_NOT_IMPLEMENTED = 501;
    public static final int HTTP_NOT_MODIFIED = 304;
    public static final int HTTP_NO_CONTENT = 204;
    public static final int HTTP_OK = 200;
    public static final int HTTP_PARTIAL = 206;
    public static final int HTTP_PAYMENT_REQUIRED = 402;
    public static final int HTTP_PRECON_FAILED = 412;
    public static final int HTTP_PROXY_AUTH = 407;
    public static final int HTTP_RANGE_NOT_SATISFIABLE = 416;
    public static final int HTTP_REQ_TOO_LONG = 414;
    public static final int HTTP_RESET = 205;
    public static final int HTTP_SEE_OTHER = 303;
    public static final String METHOD_GET = "GET";
    public static final int HTTP_MULT_CHOICE = 300;
    public static final int HTTP_MOVED_PERM = 301;
    public static final int HTTP_MOVED_TEMP = 302;
    public static final int HTTP_USE_PROXY = 305;
    public static final int HTTP_TEMP_REDIRECT = 307;
    public static final int HTTP_UNAUTHORIZED = 401;
    public static final int HTTP_UNAVAILABLE = 503;
    public static final int HTTP_UNSUPPORTED_TYPE = 415;
    public static final int HTTP_VERSION = 505;
    
    long getExpiration() throws IOException;
    
    String getHeaderKey(final int p0) throws IOException;
    
    long getLastModified() throws IOException;
    
    /**
     * Declared without IOException, unlike the header accessors, so calling it needs no try block.
     */
    int getResponseCode();
    
    void setRequestProperty(final String p0, final String p1) throws IOException;
    
    void setRequestMethod(final String p0) throws IOException;
    
    String getHeaderField(final String p0) throws IOException;
    
    int getContentLength() throws IOException;
    
    String getProtocol();
    
    int getHeaderFieldInt(final String p0, final int p1) throws IOException;
    
    String getContentTypeCode();
    
    String getContentEncoding() throws IOException;
    
    long getHeaderFieldDate(final String p0, final long p1) throws IOException;
    
    String getUrl();
    
    String getContentType();
    
    String getHeaderFieldByIndex(final int p0) throws IOException;
    
    String getRequestProperty(final String p0);
    
    String getMessage();
    
    long getDate() throws IOException;
    
    String getEncodingName();
    
    String getHeaderValueNames();
}
