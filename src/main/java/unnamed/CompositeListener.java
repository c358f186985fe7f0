package unnamed;

/**
 * Combines the StreamSource and OutputOpener contracts into one type.
 */
public interface CompositeListener extends StreamSource, OutputOpener {
}
