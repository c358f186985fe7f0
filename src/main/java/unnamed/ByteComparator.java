package unnamed;

/**
 * Compares two byte arrays, with EQUAL, GREATER and LESS naming the results 0, 1 and -1.
 */
public interface ByteComparator {
    int EQUAL = 0;
    int GREATER = 1;
    int LESS = -1;

    int compare(byte[] a, byte[] b);
}
