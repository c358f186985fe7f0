/*
 * Reads framed messages from the channel's input in a loop while the channel stays connected: a
 * type byte, a length, then the payload. After a key message arrives, the type byte, the 2-byte
 * length and the payload of later frames pass through decryptByte. Type 90 frames instead carry a
 * plain 4-byte length and a plain payload. Key messages install the key, and all other messages go
 * to the channel's handler.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

final class MessageReader
	implements Runnable
{
	private PacketChannel channel;

	/**
	 * Reads up to dataLen bytes in chunks of at most 8192, so 20000 bytes arrive as 8192, 8192 and
	 * 3616. End of stream stops the loop early and returns whatever has arrived.
	 */
	private byte[] readBlock(int dataLen) throws IOException
	{
		if (dataLen < 0) throw new IOException("Invalid length: " + dataLen);
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(dataLen, 8192));
		byte[] chunk = new byte[8192];
		int remaining = dataLen;
		while (remaining > 0)
		{
			int readCount = channel.input.read(chunk, 0, Math.min(chunk.length, remaining));
			if (readCount == -1) break;
			out.write(chunk, 0, readCount);
			remaining -= readCount;
		}
		return out.toByteArray();
	}

	private void readKey(PacketBuffer packet)
	{
		try
		{
			byte n = packet.getDataInput().readByte();
			channel.key = new byte[n];
			for (int i = 0; i < n; i++)
			{
				channel.key[i] = packet.getDataInput().readByte();
			}
			// Chains the key so each byte becomes the XOR of itself and every raw byte before it;
			// for example, raw {1,2,4} becomes {1,3,7}.
			for (int j = 0; j < channel.key.length - 1; j++)
			{
				channel.key[(j + 1)] = (byte)(channel.key[(j + 1)] ^ channel.key[j]);
			}
			channel.encrypted = true;
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
	}

	public final void run()
	{
		try
		{
			while (channel.connected)
			{
				byte type = channel.input.readByte();
				if (channel.encrypted)
				{
					type = PacketChannel.decryptByte(channel, type);
				}
				byte[] dataBuf;
				if (type == 90)
				{
					int dataLen = channel.input.readInt();
					dataBuf = readBlock(dataLen);
					channel.bytesReceived += dataBuf.length + 5;
				}
				else
				{
					int unsignedLen = 0;
					if (channel.encrypted)
					{
						byte b1 = channel.input.readByte();
						byte b2 = channel.input.readByte();
						byte decrypted1 = PacketChannel.decryptByte(channel, b1);
						byte decrypted2 = PacketChannel.decryptByte(channel, b2);
						// High byte first: decrypted bytes 0x01 and 0x02 give a length of 258.
						unsignedLen = (decrypted1 & 255) << 8 | decrypted2 & 255;
					}
					else
					{
						unsignedLen = channel.input.readUnsignedShort();
					}
					int dataLen = unsignedLen;
					dataBuf = new byte[dataLen];
					int readCount = 0;
					int bytesRead = 0;
					// Stops at end of stream; any unread tail of dataBuf stays zero.
					while (readCount != -1 && bytesRead < dataLen)
					{
						readCount = channel.input.read(dataBuf, bytesRead, dataLen - bytesRead);
						if (readCount > 0) bytesRead += readCount;
					}
					channel.bytesReceived += bytesRead + 5;
					if (channel.encrypted)
					{
						for (int i = 0; i < dataLen; i++)
						{
							dataBuf[i] = PacketChannel.decryptByte(channel, dataBuf[i]);
						}
					}
				}
				PacketBuffer packet = new PacketBuffer(type, dataBuf);
				// An exception thrown while handling one message is dropped, so the loop keeps
				// reading.
				try
				{
					StringBuffer sb = new StringBuffer();
					sb.append("Receive Message command=").append(packet.type);
					//0xE5 Key command (byte[n] keyData)
					if (packet.type == -27)
					{
						readKey(packet);
					}
					else
					{
						channel.handler.onMessage(packet);
					}
				}
				catch (Exception ignored)
				{
				}
			}
		}
		catch (Exception ignored)
		{
		}
		// Connected is still true here only when the loop ended through an exception, such as a
		// failed read.
		if (channel.connected)
		{
			if (channel.handler != null) channel.handler.onDisconnected();
			if (PacketChannel.getConnection(channel) != null) PacketChannel.resetConnection(channel);
		}
	}

	public MessageReader(PacketChannel packetChannel)
	{
		channel = packetChannel;
	}
}
