/*
 * Stream handle interface for reading ints, shorts and two kinds of text, plus reading or writing
 * a value keyed by a byte tag.
 */
package unnamed;

import java.io.IOException;

public interface TypedReader extends StreamHandle {

   byte TAG_NONE = 0;
   byte TAG_BYTE = 1;
   byte TAG_SHORT = 2;
   byte TAG_INT = 3;
   byte TAG_STRING = 4;

   int readTagged(byte tag) throws IOException;

   int readInt() throws IOException;

   void writeTagged(byte tag, int value) throws IOException;

   int readShort() throws IOException;

   String readText() throws IOException;

   String readName() throws IOException;
}
