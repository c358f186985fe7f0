package unnamed;

/**
 * Marker for a control that a player hands out by name (MMAPI Control).
 */
public interface Control {
}
