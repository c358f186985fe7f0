package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads an animation sent by the server (message 61) into its sprite sheet and the ItemTable that
 * ItemDrawUtil draws from.
 */
public class AnimationLoader {
	private AnimationLoader() {
	}

	/**
	 * Layout: short image length and the PNG bytes; byte part count, each part byte kind and shorts
	 * x, y, width, height on the sheet; byte frame count, each frame a byte part count and per part
	 * byte kind, shorts x and y, boolean mirrored; short sequence length and that many short frame
	 * indices. Returns {Image, ItemTable}.
	 */
	public static Object[] load(DataInputStream in) throws IOException {
		// The image length is a signed short, so at most 32767 bytes fit.
		byte[] png = new byte[in.readShort()];
		in.readFully(png);
		// The image is decoded before the part and frame tables are read from the stream.
		Image image = Image.decode(png, 0, png.length);

		ItemTable table = new ItemTable();
		// Part and frame counts are unsigned bytes, 0 to 255; a count of 0 gives an empty array.
		table.items = new Bounds[in.readUnsignedByte()];
		for (int i = 0; i < table.items.length; i++) {
			Bounds part = new Bounds();
			part.kind = in.readByte();
			part.x = in.readShort();
			part.y = in.readShort();
			part.width = in.readShort();
			part.height = in.readShort();
			table.items[i] = part;
		}

		table.idEntries = new Entry[in.readUnsignedByte()];
		for (int i = 0; i < table.idEntries.length; i++) {
			Entry frame = new Entry();
			int parts = in.readUnsignedByte();
			frame.frameIndex = new byte[parts];
			frame.frameX = new short[parts];
			frame.frameY = new short[parts];
			frame.flipX = new boolean[parts];
			for (int j = 0; j < parts; j++) {
				frame.frameIndex[j] = in.readByte();
				frame.frameX[j] = in.readShort();
				frame.frameY[j] = in.readShort();
				frame.flipX[j] = in.readBoolean();
			}
			table.idEntries[i] = frame;
		}

		// The sequence length is a signed short, like the image length.
		table.shortValues = new short[in.readShort()];
		for (int i = 0; i < table.shortValues.length; i++) {
			table.shortValues[i] = in.readShort();
		}
		return new Object[] {image, table};
	}
}
