/*
 * Extends ResourceHandle with opening the resource as a raw InputStream or a DataInputStream.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public interface StreamSource extends ResourceHandle {

    public abstract InputStream openInputStream() throws IOException;

    public abstract DataInputStream openDataInput() throws IOException;

}
