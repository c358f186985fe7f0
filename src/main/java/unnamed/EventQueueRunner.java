/*
 * Sends queued packets for one PacketChannel on its own thread, oldest first. It polls every 10 ms
 * for as long as the channel stays connected.
 */
package unnamed;

import java.util.Vector;

final class EventQueueRunner implements Runnable
{

	private PacketChannel owner;
	private final Vector queue;

	public EventQueueRunner(PacketChannel connection){	
		this.owner = connection;
		this.queue = new Vector();
	}
	
	public final void enqueue(final PacketBuffer buffer)
	{
		this.queue.addElement(buffer);
	}

	/** Drops what a closed or failed connection left unsent, so a new session starts empty. */
	public final void clear()
	{
		this.queue.removeAllElements();
	}
	
	@Override
	public final void run() {
		try {
			while (this.owner.connected){
				// Until encrypted is set, buffers only pile up in the queue.
				if (this.owner.encrypted){
					while (this.queue.size() > 0){
						PacketChannel.sendPacket(this.owner, (PacketBuffer)this.queue.elementAt(0));
						// The head is removed only after sendPacket returns, so an exception ends
						// run and leaves that packet queued.
						this.queue.removeElementAt(0);
					}
				}
				try {
					Thread.sleep(10L);
				} catch (final InterruptedException exception){
				}
			}
		} catch (Exception e){
		}
	}
	
}
