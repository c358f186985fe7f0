/*
 * Declares a byte-stream connection: reset, readiness and open checks, flushing and closing,
 * blocking mode, and reads of single bytes, ints or byte arrays, which may throw InfoDialog or
 * ErrorMessage.
 */
package unnamed;

public interface Channel {

  public abstract void reset();

  public abstract boolean isReady();

  public abstract boolean isOpen();

  public abstract void flush();

  public abstract void close();

  public abstract byte[] readBytes() throws InfoDialog, ErrorMessage;

  public abstract int readByte() throws InfoDialog;
  public abstract int readInt() throws InfoDialog;

  public abstract void setBlocking(boolean flag);

  public abstract boolean isEmpty();

  public abstract byte[] readAllBytes() throws InfoDialog, ErrorMessage;

  public abstract int available();

}
