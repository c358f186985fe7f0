/*
 * TCP connection opened from a URI string. The constructor connects to the URI's host and port and
 * opens input streams, output streams or both according to an access mode: 1 read, 2 write, 3
 * both. The open methods check the same mode bits before returning those streams. readTagged and
 * writeTagged get and set socket options by a kind code: 0 no-delay, 1 linger, 2 keep-alive, 3
 * receive buffer, 4 send buffer. The remaining read methods return ports and addresses of the two
 * ends.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URI;

public class SocketConnection implements TypedReader
{
  private int mode;
  private Socket socket;
  private InputStream inputStream;
  private DataInputStream dataInput;
  private OutputStream outputStream;
  private DataOutputStream dataOutput;

  public SocketConnection(String name, int access, boolean timeout)
    throws IOException
  {
    // Only host and port are taken from the URI; a URI without a port yields -1, which the Socket
    // constructor rejects.
    URI uri = URI.create(name);
    String host = uri.getHost();
    int port = uri.getPort();

    this.mode = access;
    this.socket = new Socket(host, port);

    if (timeout)
    {
      // A 10 000 ms read timeout makes a blocking read throw SocketTimeoutException instead of
      // waiting indefinitely.
      this.socket.setSoTimeout(10000);
    }

    // Mode 3 opens both stream pairs; any other mode besides 1 and 2 leaves both pairs null.
    if ((access == 3) || (access == 1))
    {
      this.inputStream = this.socket.getInputStream();
      this.dataInput = new DataInputStream(this.inputStream);
    }

    if ((access == 3) || (access == 2))
    {
      this.outputStream = this.socket.getOutputStream();
      this.dataOutput = new DataOutputStream(this.outputStream);
    }
  }

  @Override
  public DataInputStream openDataInput() throws IOException
  {
    // Bit 0 of the mode gates reading, so modes 1 and 3 pass and mode 2 fails.
    if ((this.mode & 0x1) == 0)
    {
      throw new IOException("Read not allowed");
    }

    return this.dataInput;
  }

  @Override
  public int readTagged(byte kind) throws IOException
  {
    if ((this.socket != null) && (this.socket.isClosed()))
    {
      throw new IOException();
    }

    switch (kind)
    {
    case 0:
      // Boolean options are reported as 1 or 0.
      if (this.socket.getTcpNoDelay())
      {
        return 1;
      }

      return 0;
    case 1:
      int linger = this.socket.getSoLinger();

      // getSoLinger returns -1 when linger is off, and that is reported as 0, so an off linger and
      // a zero linger read the same.
      if (linger == -1)
      {
        return 0;
      }

      return linger;
    case 2:
      if (this.socket.getKeepAlive())
      {
        return 1;
      }

      return 0;
    case 3:
      return this.socket.getReceiveBufferSize();
    case 4:
      return this.socket.getSendBufferSize();
    }
    // Kinds outside 0 to 4 throw.
    throw new IllegalArgumentException();
  }

  @Override
  public int readInt()
    throws IOException
  {
    if ((this.socket == null) || (this.socket.isClosed()))
    {
      throw new IOException();
    }

    // Returns the remote port the socket is connected to; nothing is read from the stream.
    return this.socket.getPort();
  }

  @Override
  public void writeTagged(byte kind, int value) throws IOException
  {
    if (this.socket.isClosed())
    {
      throw new IOException();
    }

    switch (kind)
    {
    case 0:
      // Any nonzero value turns a boolean option on.
      this.socket.setTcpNoDelay(value != 0);
      break;
    case 1:
      if (value < 0)
      {
        throw new IllegalArgumentException();
      }
      // A value of 0 turns linger off; a positive value enables it with that many seconds.
      this.socket.setSoLinger(value != 0, value);
      break;
    case 2:
      this.socket.setKeepAlive(value != 0);
      break;
    case 3:
      // Buffer sizes must be positive, and the socket treats the size only as a hint.
      if (value <= 0)
      {
        throw new IllegalArgumentException();
      }
      this.socket.setReceiveBufferSize(value);
      break;
    case 4:
      if (value <= 0)
      {
        throw new IllegalArgumentException();
      }
      this.socket.setSendBufferSize(value);
      break;
    default:
      throw new IllegalArgumentException();
    }
  }

  @Override
  public void close()
    throws IOException
  {
    // Closing the socket also closes the streams taken from it.
    this.socket.close();
  }

  @Override
  public DataOutputStream openDataOutput() throws IOException
  {
    // Bit 1 of the mode gates writing, so modes 2 and 3 pass and mode 1 fails.
    if ((this.mode & 0x2) == 0)
    {
      throw new IOException("Write not allowed");
    }

    return this.dataOutput;
  }

  @Override
  public int readShort()
    throws IOException
  {
    if ((this.socket == null) || (this.socket.isClosed()))
    {
      throw new IOException();
    }

    // Local port of this end of the connection.
    return this.socket.getLocalPort();
  }

  @Override
  public OutputStream openOutput() throws IOException
  {
    if ((this.mode & 0x2) == 0)
    {
      throw new IOException("Write not allowed");
    }

    return this.outputStream;
  }

  @Override
  public String readText()
    throws IOException
  {
    if ((this.socket == null) || (this.socket.isClosed()))
    {
      throw new IOException();
    }

    // InetAddress.toString gives the host name and address separated by a slash, with an empty
    // name part when none is known.
    return this.socket.getInetAddress().toString();
  }

  @Override
  public InputStream openInputStream() throws IOException
  {
    if ((this.mode & 0x1) == 0)
    {
      throw new IOException("Read not allowed");
    }

    return this.inputStream;
  }

  @Override
  public String readName()
    throws IOException
  {
    if ((this.socket == null) || (this.socket.isClosed()))
    {
      throw new IOException();
    }

    // Local address of this end, in the same slash form.
    return this.socket.getLocalAddress().toString();
  }
}
