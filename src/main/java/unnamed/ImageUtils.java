/*
 * Converts pixels between int arrays and libGDX Pixmaps, and reads image dimensions from encoded
 * bytes. createPixmap and readPixels walk pixels row by row, turning the arrays' ARGB ints into
 * Pixmap's RGBA8888 values and back. getImageSize matches the header signatures of PNG, JPEG, GIF
 * and BMP and reads width and height straight from header bytes. It falls back to a full libGDX
 * decode when no signature matches or a JPEG scan finds no frame marker.
 */
package unnamed;

import com.badlogic.gdx.graphics.Pixmap;

public class ImageUtils {

    /**
     * The masks undo the sign extension of >>. For example, 0x80FF0000 (red at half alpha) gives
     * a=0x80, r=0xFF, g=b=0, and so returns 0xFF000080.
     */
    public static int reorderChannels(int color) {
        // ARGB to RGBA
        int a = (color >> 24) & 0xFF;
        int r = (color >> 16) & 0xFF;
        int g = (color >> 8) & 0xFF;
        int b = color & 0xFF;
        return (r << 24) | (g << 16) | (b << 8) | a;
    }

    public static Pixmap createPixmap(int[] rgbData, int width, int height) {
        // The array must hold exactly width*height entries. A 0x0 size passes with an empty array.
        if (rgbData.length != width * height) {
            throw new IllegalArgumentException("RGB data length does not match width and height.");
        }

        Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);

        int index = 0;
        // Rows are the outer loop, so rgbData is read in row-major order: entry y*width + x goes
        // to pixel (x, y).
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int color = reorderChannels(rgbData[index++]);
                pixmap.drawPixel(x, y, color);
            }
        }

        return pixmap;
    }

    /**
     * Copies the width-by-height region at (x, y) into dest, starting at destIndex. After each row
     * destIndex moves on by stride - width, so rows land stride entries apart: with stride 100 and
     * width 10 they start at 0, 100, 200. Copying stops without error once destIndex reaches
     * dest.length.
     */
    public static void readPixels(
        Pixmap srcPixmap, int[] dest, int destIndex, int stride, int x, int y, int width,
        int height
    ) {
        if (srcPixmap == null) throw new IllegalArgumentException("Pixmap cannot be null");

        for (int row = y; row < y + height; row++) {
            for (int col = x; col < x + width; col++) {
                if (destIndex >= dest.length) return;
                int pixel = srcPixmap.getPixel(col, row);
                dest[destIndex++] = swapBytes(pixel);
            }
            destIndex += stride - width;
        }
    }

    /**
     * The signature checks do no bounds checks, so getImageSize's length guards must hold first: 2
     * bytes for BMP, 6 for GIF, 8 for PNG.
     */
    private static boolean isBmp(byte[] data, int offset) {
        return data[offset] == 'B' && data[offset + 1] == 'M';
    }

    private static boolean isGif(byte[] data, int offset) {
        return data[offset] == 'G'
            && data[offset + 1] == 'I'
            && data[offset + 2] == 'F'
            && data[offset + 3] == '8'
            && (data[offset + 4] == '7' || data[offset + 4] == '9')
            && data[offset + 5] == 'a';
    }

    private static boolean isJpeg(byte[] data, int offset) {
        return (data[offset] & 0xFF) == 0xFF && (data[offset + 1] & 0xFF) == 0xD8;
    }

    private static boolean isPng(byte[] data, int offset) {
        return (data[offset] & 0xFF) == 0x89
            && (data[offset + 1] & 0xFF) == 0x50
            && (data[offset + 2] & 0xFF) == 0x4E
            && (data[offset + 3] & 0xFF) == 0x47
            && (data[offset + 4] & 0xFF) == 0x0D
            && (data[offset + 5] & 0xFF) == 0x0A
            && (data[offset + 6] & 0xFF) == 0x1A
            && (data[offset + 7] & 0xFF) == 0x0A;
    }

    /**
     * BMP stores width and height as little-endian 32-bit values at offsets 18 and 22. A negative
     * height marks a top-down bitmap, so it is made positive.
     */
    private static int[] readBmpSize(byte[] data, int offset) {
        int[] out = new int[2];
        out[0] = (data[offset + 18] & 0xFF) |
            ((data[offset + 19] & 0xFF) << 8) |
            ((data[offset + 20] & 0xFF) << 16) |
            ((data[offset + 21] & 0xFF) << 24);
        out[1] = Math.abs((data[offset + 22] & 0xFF) |
            ((data[offset + 23] & 0xFF) << 8) |
            ((data[offset + 24] & 0xFF) << 16) |
            ((data[offset + 25] & 0xFF) << 24));
        return out;
    }

    /**
     * GIF keeps the logical screen size as little-endian 16-bit values at offsets 6 and 8. Bytes
     * 0x40 0x01 give 320.
     */
    private static int[] readGifSize(byte[] data, int offset) {
        int[] out = new int[2];
        out[0] = (data[offset + 6] & 0xFF) | ((data[offset + 7] & 0xFF) << 8);
        out[1] = (data[offset + 8] & 0xFF) | ((data[offset + 9] & 0xFF) << 8);
        return out;
    }

    /**
     * Each length guard covers the highest header byte its reader touches: PNG reads up to offset
     * 23, GIF up to 9, BMP up to 25.
     */
    public static int[] getImageSize(byte[] imageBytes, int offset, int length) {
        if (length >= 24 && isPng(imageBytes, offset)) {
            return readPngSize(imageBytes, offset);
        }
        if (length >= 10 && isJpeg(imageBytes, offset)) {
            return readJpegSize(imageBytes, offset, length);
        }
        if (length >= 10 && isGif(imageBytes, offset)) {
            return readGifSize(imageBytes, offset);
        }
        if (length >= 26 && isBmp(imageBytes, offset)) {
            return readBmpSize(imageBytes, offset);
        }

        // Fallback: use libGDX to decode image
        Pixmap pixmap = new Pixmap(imageBytes, offset, length);
        int[] dimensions = new int[2];
        dimensions[0] = pixmap.getWidth();
        dimensions[1] = pixmap.getHeight();
        pixmap.dispose();
        return dimensions;
    }

    /**
     * Scans JPEG markers from just after the 2-byte start marker. end stops 10 bytes short of the
     * slice, so the SOF reads up to pos+8 stay inside it. Bytes other than 0xFF are stepped over
     * one at a time.
     */
    private static int[] readJpegSize(byte[] imageBytes, int offset, int length) {
        int pos = offset + 2;
        int end = offset + length - 10;

        while (pos < end) {
            if ((imageBytes[pos] & 0xFF) != 0xFF) {
                pos++;
                continue;
            }

            int signal = imageBytes[pos + 1] & 0xFF;

            // Skip any padding 0xFF bytes
            if (signal == 0xFF) {
                pos += 2;
                continue;
            }

            // SOF marker for JPEG (Start Of Frame)
            if ((signal >= 0xC0 && signal <= 0xC3) ||
                (signal >= 0xC5 && signal <= 0xC7) ||
                (signal >= 0xC9 && signal <= 0xCB) ||
                (signal >= 0xCD && signal <= 0xCF)) {

                // An SOF segment is FF Cx, a 2-byte length, a precision byte, then big-endian
                // height and width. Bytes 01 E0 at pos+5 give a height of 480.
                int height = ((imageBytes[pos + 5] & 0xFF) << 8) | (imageBytes[pos + 6] & 0xFF);
                int width = ((imageBytes[pos + 7] & 0xFF) << 8) | (imageBytes[pos + 8] & 0xFF);
                return new int[]{width, height};
            }

            // Skip to next marker using segment length
            int segmentLength = ((imageBytes[pos + 2] & 0xFF) << 8) | (imageBytes[pos + 3] & 0xFF);
            pos += 2 + segmentLength;
        }

        Pixmap pixmap = new Pixmap(imageBytes, offset, length);
        int[] dimensions = new int[2];
        dimensions[0] = pixmap.getWidth();
        dimensions[1] = pixmap.getHeight();
        pixmap.dispose();
        return dimensions;
    }

    /**
     * Width sits at offset 16 because the 8-byte signature is followed by the IHDR chunk's 4-byte
     * length and 4-byte type. Both values are big-endian, so 00 00 01 00 reads as 256.
     */
    private static int[] readPngSize(byte[] data, int offset) {
        // IHDR chunk starts at offset + 8
        // Width is at offset + 16 (4 bytes)
        // Height is at offset + 20 (4 bytes)

        int[] out = new int[2];
        out[0] = ((data[offset + 16] & 0xFF) << 24) | ((data[offset + 17] & 0xFF) << 16) |
            ((data[offset + 18] & 0xFF) << 8) | (data[offset + 19] & 0xFF);
        out[1] = ((data[offset + 20] & 0xFF) << 24) | ((data[offset + 21] & 0xFF) << 16) |
            ((data[offset + 22] & 0xFF) << 8) | (data[offset + 23] & 0xFF);
        return out;
    }

    /**
     * Reverses reorderChannels for the RGBA8888 values Pixmap.getPixel returns. 0xFF000080 becomes
     * 0x80FF0000.
     */
    public static int swapBytes(int num) {
        // RGBA to ARGB
        int result = 0;
        result |= (num & 0xFF) << 24;          // alpha to first byte
        result |= ((num >> 24) & 0xFF) << 16;  // red
        result |= ((num >> 16) & 0xFF) << 8;   // green
        result |= (num >> 8) & 0xFF;           // blue
        return result;
    }
}
