/*
 * Holds a raw byte array with a one-byte type and the first five shorts of a header array, read in
 * order as offsets, size and advance.
 */
package unnamed;

public final class ImageHeader {
  public byte[] data;
  public byte type;
  public short offsetX;
  public short offsetY;
  public short width;
  public short height;
  public short advance;

  public ImageHeader(byte[] bytes, byte type, short[] header) {
      this.data = bytes;
      this.type = type;
      this.offsetX = header[0];
      this.offsetY = header[1];
      this.width = header[2];
      this.height = header[3];
      this.advance = header[4];
  }
}
