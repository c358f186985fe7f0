/*
 * Single-method interface for anything that can be closed and may throw IOException.
 */
package unnamed;

import java.io.IOException;

public interface ResourceHandle {
    void close() throws IOException;
}
