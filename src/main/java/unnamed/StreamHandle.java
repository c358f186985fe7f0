package unnamed;

/**
 * A connection that opens input and output streams (MIDP StreamConnection).
 */
public interface StreamHandle extends StreamSource, OutputOpener {
}
