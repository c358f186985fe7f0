package unnamed;

import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * Base of the form dialog manager: the stage its forms are shown on and how to close them.
 */
public abstract class FormManagerBase {
    /**
     * The stage every form of this manager is added to; fixed at construction.
     */
    protected final Stage stage;

    public FormManagerBase(Stage stage) {
        this.stage = stage;
    }

    /** Closes every open form. */
    public abstract void closeAll();

    public abstract void reset();

    /** Whether any form is open. */
    public abstract boolean isActive();
}
