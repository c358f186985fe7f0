/*
 * Lazily created singleton that owns one scene2d Stage on a ScreenViewport, shared by a
 * TextInputDialogs and a FormDialogManager built with it. Each public form or field method
 * forwards to a single helper method as written. updateAndDraw acts on the stage and then draws
 * it.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

/**
 * Singleton coordinator for all UI components and their lifecycle.
 * Manages text input dialogs and custom form dialogs.
 */
public class UiManager {
    private static UiManager instance;
    
    private Stage stage;
    private TextInputDialogs inputController;
    private FormDialogManager dialogController;
    
    private UiManager() {
        initialize();
    }
    
    public static UiManager getInstance() {
        if (instance == null) {
            instance = new UiManager();
        }
        return instance;
    }
    
    private void initialize() {
        stage = new Stage(new ScreenViewport());
        inputController = new TextInputDialogs(stage);
        dialogController = new FormDialogManager(stage);
    }
    
    /**
     * Closes every input and form dialog; the stage itself only advances in updateAndDraw.
     */
    public void update() {
        inputController.hideAll();
        dialogController.closeAll();
    }
    
    /**
     * After dispose, instance and stage stay set, so getInstance and getStage later return this
     * same object and its disposed stage.
     */
    public void dispose() {
        if (stage != null) {
            stage.dispose();
        }
        
        inputController.hide();
        dialogController.reset();
    }
    
    // ---- Public API ----
    
    public Stage getStage() { return stage; }
    
    /**
     * Busy while an input dialog is showing or a form dialog is active.
     */
    public boolean isBusy() {
        return inputController.isShowing() || dialogController.isActive();
    }
    
    public void showDialog(ItemContainer form) {
        dialogController.closeForm(form);
    }
    
    public void addInputListener(TextField field) {
        inputController.closeDialog(field);
    }
    
    public void hideDialog(ItemContainer form) {
        dialogController.openForm(form);
    }
    
    public void removeInputListener(TextField field) {
        inputController.openDialog(field);
    }
    
    /**
     * Convenience: update stage, and draw in one call.
     * @param delta time since last frame
     */
    public void updateAndDraw(float delta) {
        stage.act(delta);
        stage.draw();
    }
}
