package unnamed;

/**
 * Base for entries added to the canvas overlay list.
 */
public abstract class Task2 {
    public abstract void handle(Painter painter);

    /**
     * Adds this to the global overlay list shared through GameCanvas.
     */
    public void register() {
        GameCanvas.overlays.addElement(this);
    }

    public abstract void execute();
}
