/*
 * Extends ResourceHandle with two ways to open a stream for writing, a plain OutputStream or a
 * DataOutputStream, each of which may throw IOException.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public interface OutputOpener extends ResourceHandle
{
    DataOutputStream openDataOutput() throws IOException;
    
    OutputStream openOutput() throws IOException;
}
