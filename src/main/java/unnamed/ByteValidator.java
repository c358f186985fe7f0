/*
 * Single-method check that reports whether a byte array passes some test.
 */
package unnamed;

public interface ByteValidator {
   boolean validate(byte[] data);
}
