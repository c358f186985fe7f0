/*
 * A stream handle that also reports its content type, charset and length.
 */
package unnamed;

public interface TypedEntry extends StreamHandle
{
    String getType();
    
    String getCharset();
    
    long getLength();
}
