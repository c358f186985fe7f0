/*
 * Combines StreamSource and OutputOpener into one type, adding no members.
 */
package unnamed;

public interface StreamHandle extends StreamSource, OutputOpener {
}
