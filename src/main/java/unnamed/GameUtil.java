/*
 * Static helpers for fixed-point trigonometry, record-store persistence, text formatting, clipping
 * and geometry tests, and random numbers. The trig functions read three lookup tables that the
 * static initializer builds from sineTable when the class loads. Their results are scaled by 1024
 * and their angles are whole degrees. The persistence helpers keep each named store to a single
 * record with id 1: saveBytes creates or overwrites that record and loadBytes reads it back, and
 * the string and byte variants sit on top of those two. Storage failures are swallowed, so callers
 * see null, an empty string or -1 instead of an exception.
 */
package unnamed;

import java.io.InputStream;
import java.util.Random;

public final class GameUtil {
    /**
     * The one generator behind nextRandomMod and randomRange, created in the static block.
     */
    private static Random random;
    // sine of 0..90 degrees, scaled by 1024
    private static short[] sineTable;
    /**
     * Cosine of 0..90 degrees scaled by 1024, built in the static block by reading sineTable
     * backwards.
     */
    private static short[] quarterSine;
    // tangent of 0..90 degrees, scaled by 1024
    private static int[] tangentTable;
    
    /**
     * Moves offset by one velocity step and mutates the same state it returns. A velocity of -1
     * flips once the offset's magnitude passes limit, and a velocity of 1 flips once the offset
     * passes 5. For example, with limit 3 and velocity -1 the offset runs 0, -1 ... -4, turns
     * there, and climbs to 6 before turning back.
     */
    public static ScrollState bounceStep(ScrollState state, int limit) {
        int offset = state.offset;
        int velocity = state.velocity;
        state.offset = offset + velocity;
        if (velocity == -1 && Math.abs(state.offset) > limit) {
            state.velocity = -state.velocity;
        }
        velocity = state.velocity;
        if (velocity == 1 && state.offset > 5) {
            state.velocity = -velocity;
        }
        return state;
    }
    
    public static String formatDuration(int seconds, boolean flag) {
        // Peels off days, hours, minutes and seconds by repeated division and remainder. For
        // example, 90061 gives 1 day, 1 hour, 1 minute and 1 second, formatted as "1n 01:01:01".
        final int days = seconds / 86400;
        seconds %= 86400;
        int hours = seconds / 3600;
        seconds %= 3600;
        int minutes = seconds / 60;
        seconds %= 60;
        // Only hours, minutes and seconds are clamped to zero, so a negative input still yields a
        // negative day count.
        if (seconds < 0) {
            seconds = 0;
        }
        if (minutes < 0) {
            minutes = 0;
        }
        if (hours < 0) {
            hours = 0;
        }
        return days + "n " + ((hours < 10) ? "0" : "") + hours + ":" + ((minutes < 10) ? "0" : "") + minutes + ":" + ((seconds < 10) ? "0" : "") + seconds;
    }
    
    public static void saveByte(String name, int value) {
        saveBytes(new byte[] { (byte)value }, name);
    }
    
    public static void saveString(String name, String value) {
        saveBytes(value.getBytes(), name);
    }
    
    /**
     * Each store holds a single value. An empty store gets the array through addRecord, and
     * otherwise record 1 is overwritten. A null array still opens, and possibly creates, the store
     * but writes nothing.
     */
    public static final void saveBytes(final byte[] array, final String name) {
        try {
            final RecordStore store = RecordStore.openStore(name, true);
            if (array != null) {
                if (store.getNumRecords() == 0) {
                    store.addRecord(array, 0, array.length);
                }
                else {
                    store.setRecord(1, array, 0, array.length);
                }
            }
            store.closeStore();
        }
        catch (Exception ex) {
        }
    }
    
    /**
     * Uses the platform default charset, matching saveString. A missing store or any read failure
     * gives "".
     */
    public static String loadString(String name) {
        byte[] array = loadBytes(name);
        return (array == null) ? "" : new String(array);
    }
    
    /**
     * Returns the byte sign-extended to -128..127, and returns -1 when nothing could be read.
     */
    public static int loadFirstByte(String name) {
        byte[] array = loadBytes(name);
        return (array == null) ? -1 : array[0];
    }
    
    /**
     * Deletes every listed store in turn. The first failure ends the loop silently, leaving the
     * later stores in place.
     */
    public static void clearAllStores() {
        try {
            final String[] listStores = RecordStore.listStores();
            if (listStores != null) {
                for (int i = 0; i < listStores.length; ++i) {
                    RecordStore.deleteStore(listStores[i]);
                }
            }
        }
        catch (Exception ex) {}
    }
    
    /**
     * The table lookups return the cosine, not the sine: 0 gives quarterSine[0] = sineTable[90] =
     * 1024, and 60 gives sineTable[30] = 512. The quadrant branches mirror the angle back into
     * 0..90 and apply the sign.
     */
    public static int sinDegrees(final int degrees) {
        final int angle = normalizeAngle(degrees);
        if (angle >= 0 && angle < 90) {
            return (int)GameUtil.quarterSine[angle];
        }
        if (angle >= 90 && angle < 180) {
            return -GameUtil.quarterSine[180 - angle];
        }
        if (angle >= 180 && angle < 270) {
            return -GameUtil.quarterSine[angle - 180];
        }
        return GameUtil.quarterSine[360 - angle];
    }
    
    /**
     * Shrinks the source width and height so the region does not run past the image's right or
     * bottom edge, but never below 1. For example, a 100-wide image with srcX 90 and width 20
     * draws 10 columns.
     */
    public static void drawClipped(final Painter painter, final Image image, final int srcX, final int srcY, final int width, final int height, final int transform, final int destX, final int destY, final int anchor) {
        int clippedWidth = width;
        int clippedHeight = height;
        if (srcX + clippedWidth > image.getWidth()) {
            clippedWidth = image.getWidth() - srcX;
            if (clippedWidth < 1) {
                clippedWidth = 1;
            }
        }
        if (srcY + clippedHeight > image.getHeight()) {
            clippedHeight = image.getHeight() - srcY;
            if (clippedHeight < 1) {
                clippedHeight = 1;
            }
        }
        painter.drawRegion(image, srcX, srcY, clippedWidth, clippedHeight, transform, destX, destY, anchor);
    }
    
    /**
     * Formats value with a dot between each group of three digits. For example, 1234567 builds
     * ".567", then ".234.567", and finally "1.234.567", while 5007 becomes "5.007".
     */
    public static String formatMillis(long value) {
        long remainder = 1L;
        // One pass per three-digit group plus one for the leading part, so the return inside the
        // loop is reached for non-negative input; 0 gives a count of 1 and returns "0".
        long count = value / 1000L + remainder;
        String result = "";
        for (int i = 0; i < count; ++i) {
            if (value < 1000L) {
                final StringBuilder sb = new StringBuilder();
                sb.append(value);
                sb.append(result);
                return sb.toString();
            }
            // Pads each remainder to three digits so that 7 appears as ".007" and not ".7".
            if ((remainder = value % 1000L) == 0L) {
                result = ".000" + result;
            }
            else if (remainder < 10L) {
                final StringBuilder sb2 = new StringBuilder();
                sb2.append(".00");
                sb2.append(remainder);
                sb2.append(result);
                result = sb2.toString();
            }
            else if (remainder < 100L) {
                final StringBuilder sb3 = new StringBuilder();
                sb3.append(".0");
                sb3.append(remainder);
                sb3.append(result);
                result = sb3.toString();
            }
            else {
                final StringBuilder sb4 = new StringBuilder();
                sb4.append(".");
                sb4.append(remainder);
                sb4.append(result);
                result = sb4.toString();
            }
            value /= 1000L;
        }
        return result;
    }
    
    /**
     * Finds the angle by linear search in tangentTable and returns whole degrees in 0..360. With
     * dx 0, a positive dy gives 90, and a zero or negative dy gives 270.
     */
    public static final int atan2Degrees(final int dx, final int dy) {
        int angle = 90;
        if (dx == 0) {
            if (dy <= 0) {
                angle = 270;
            }
            return angle;
        }
        // The tangent is scaled by 1024 to match the table. For dx 10 and dy 10 the ratio is 1024,
        // and the first entry reaching it is index 45, because entry 44 is 987.
        final int ratio = Math.abs((dy << 10) / dx);
        angle = 0;
        for (int i = 0; i <= 90; ++i) {
            if (GameUtil.tangentTable[i] >= ratio) {
                angle = i;
                break;
            }
        }
        // Maps the first-quadrant result into the quadrant given by the signs. For example, dx -10
        // and dy 10 turns 45 into 135, and dx 10 and dy -10 turns it into 315.
        if (dy >= 0 && dx < 0) {
            angle = 180 - angle;
        }
        if (dy < 0 && dx < 0) {
            angle += 180;
        }
        if (dy < 0 && dx >= 0) {
            angle = 360 - angle;
        }
        return angle;
    }
    
    public static InputStream openStream(final String path) {
        return Assets.open(path);
    }
    
    /**
     * Big-endian unsigned 16 bits: the bytes 0x01, 0x02 give 258.
     */
    public static final int readShort(final int offset, final byte[] data) {
        return ((data[offset] & 0xFF) << 8) | (data[offset + 1] & 0xFF);
    }
    
    /**
     * Half-open bounds: the left and top edges are inside, the right and bottom edges are outside.
     */
    public static boolean inRect(final int px, final int py, final int x, final int y, final int width, final int height) {
        return px >= x && px < x + width && py >= y && py < y + height;
    }
    
    /**
     * Inclusive bounds, so rectangles that only touch count as overlapping; (0,0,10,10) and
     * (10,0,5,5) return true.
     */
    public static boolean rectsOverlap(final int x1, final int y1, final int width1, final int height1, final int x2, final int y2, final int width2, final int height2) {
        return width1 + x1 >= x2 && x1 <= x2 + width2 && height1 + y1 >= y2 && y1 <= y2 + height2;
    }
    
    /**
     * The arithmetic shift makes any set bit in the top eight, including the sign bit, return
     * true.
     */
    public static boolean hasHighByte(final int color) {
        return color >> 24 != 0;
    }
    
    /**
     * Opens the store without creating it, so a missing store ends up in the catch block and
     * returns null, as does any other failure.
     */
    public static final byte[] loadBytes(final String name) {
        try {
            final RecordStore store = RecordStore.openStore(name, false);
            final byte[] recordData = store.getRecordData(1);
            store.closeStore();
            return recordData;
        }
        catch (Exception ex) {
            ex.toString();
            return null;
        }
    }
    
    /**
     * Same result as loadFirstByte: the signed first byte, or -1 when nothing was read.
     */
    public static final int readFirstByte(final String name) {
        final byte[] bytes = loadBytes(name);
        if (bytes == null) {
            return -1;
        }
        return bytes[0];
    }
    
    public static int nextRandomMod(final int bound) {
        return GameUtil.random.nextInt() % bound;
    }
    
    /**
     * Returns a value in min inclusive to max exclusive, so max must exceed min, or Random.nextInt
     * throws IllegalArgumentException.
     */
    public static int randomRange(final int min, final int max) {
        return min + GameUtil.random.nextInt(max - min);
    }
    
    /**
     * The table lookups return the sine: 30 gives sineTable[30] = 512, and 210 mirrors to
     * -sineTable[30] = -512.
     */
    public static int cosDegrees(final int degrees) {
        final int angle = normalizeAngle(degrees);
        if (angle >= 0 && angle < 90) {
            return GameUtil.sineTable[angle];
        }
        if (angle >= 90 && angle < 180) {
            return GameUtil.sineTable[180 - angle];
        }
        if (angle >= 180 && angle < 270) {
            return -GameUtil.sineTable[angle - 180];
        }
        return -GameUtil.sineTable[360 - angle];
    }
    
    // integer square root by Newton iteration
    public static int sqrtInt(final int value) {
        // Zero and negative inputs return 0. For 100 the guesses run 50, 26, 14, 10, 10, and the
        // method stops once two successive guesses differ by at most 1.
        if (value <= 0) {
            return 0;
        }
        int guess = (value + 1) / 2;
        while (true) {
            final int next = guess / 2 + value / (guess << 1);
            if (Math.abs(guess - next) <= 1) {
                return next;
            }
            guess = next;
        }
    }
    
    /**
     * Wraps only once, so inputs must lie in -360..719 to land in 0..359. For example, 370 becomes
     * 10 and -30 becomes 330.
     */
    public static final int normalizeAngle(int degrees) {
        if (degrees >= 360) {
            degrees -= 360;
        }
        if (degrees < 0) {
            degrees += 360;
        }
        return degrees;
    }
    
    static {
        GameUtil.random = new Random();
        GameUtil.sineTable = new short[] { 0, 18, 36, 54, 71, 89, 107, 125, 143, 160, 178, 195, 213, 230, 248, 265, 282, 299, 316, 333, 350, 367, 384, 400, 416, 433, 449, 465, 481, 496, 512, 527, 543, 558, 573, 587, 602, 616, 630, 644, 658, 672, 685, 698, 711, 724, 737, 749, 761, 773, 784, 796, 807, 818, 828, 839, 849, 859, 868, 878, 887, 896, 904, 912, 920, 928, 935, 943, 949, 956, 962, 968, 974, 979, 984, 989, 994, 998, 1002, 1005, 1008, 1011, 1014, 1016, 1018, 1020, 1022, 1023, 1023, 1024, 1024 };
        GameUtil.quarterSine = new short[91];
        GameUtil.tangentTable = new int[91];
        int i = 0;
        while (i <= 90) {
            // Reading sineTable from the far end turns sine into cosine, since cos(i) equals
            // sin(90 - i).
            GameUtil.quarterSine[i] = GameUtil.sineTable[90 - i];
            if (GameUtil.quarterSine[i] == 0) {
                // Cosine of 90 is 0, so the last entry takes Integer.MAX_VALUE instead of dividing
                // by zero. This also guarantees that the atan2Degrees search stops by index 90.
                GameUtil.tangentTable[i] = Integer.MAX_VALUE;
            }
            else {
                // The sine is shifted by 10 before dividing, to keep the 1024 scale. At 45 this
                // gives (724 << 10) / 724 = 1024.
                GameUtil.tangentTable[i] = (GameUtil.sineTable[i] << 10) / GameUtil.quarterSine[i];
            }
            ++i;
        }
    }
}
