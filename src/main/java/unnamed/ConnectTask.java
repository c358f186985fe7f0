/*
 * Opens a socket connection for a PacketChannel on its own thread and starts the channel's I/O. It
 * stores the connection and its output and input streams on the owner, then starts the owner's
 * queue thread and a MessageReader thread. It sends an initial packet and finally calls the
 * handler's onConnected. If any step throws, it waits half a second, then resets the owner and
 * calls onError.
 */
package unnamed;

final class ConnectTask implements Runnable {

  final PacketChannel owner;
  private final String host;
  private final int port;

  public ConnectTask(PacketChannel owner, String host, int port) {
    this.owner = owner;
    this.host = host;
    this.port = port;
  }

  @Override
  public final void run() {
    PacketChannel.verbose = false;
    // DelayedDisconnectTask receives this task and runs alongside the connection attempt.
    new Thread(new DelayedDisconnectTask(this)).start();
    owner.connecting = true;
    // Priority 1 is Thread.MIN_PRIORITY, so the connect work yields to other threads.
    Thread.currentThread().setPriority(1);
    owner.connected = true;

    try {
      PacketChannel.setConnection(
              owner,
              (TypedReader) Connector.open("socket://" + host + ":" + port)
      );
      PacketChannel.setOutput(owner, PacketChannel.getConnection(owner).openDataOutput());
      owner.input = PacketChannel.getConnection(owner).openDataInput();
      new Thread(PacketChannel.getQueue(owner)).start();
      owner.thread = new Thread(new MessageReader(owner));
      owner.thread.start();
      PacketChannel.sendPacket(owner, new PacketBuffer((byte) -27));
      owner.connecting = false;
      owner.handler.onConnected();
    } catch (Exception e) {
      try {
        Thread.sleep(500L);
      } catch (InterruptedException ignored) { }

      // run clears verbose at the start, so the error report is skipped only if another thread
      // sets it during the attempt; a null handler also skips it.
      if (!PacketChannel.verbose) {
        if (owner.handler != null) {
          owner.reset();
          owner.handler.onError();
        }
      }
    }
  }
}
