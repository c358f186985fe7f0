package unnamed;

import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * Base of the text-input dialog layer: the stage its dialogs are shown on and how to close them.
 */
public abstract class DialogLayer {
    /**
     * The stage every dialog of this layer is added to; fixed at construction.
     */
    protected final Stage stage;

    public DialogLayer(Stage stage) {
        this.stage = stage;
    }

    /** Closes every open dialog. */
    public abstract void hideAll();

    public abstract void hide();

    /** Whether any dialog of this layer is open. */
    public abstract boolean isShowing();
}
