/*
 * Sets speed to the input's selection minus one, applies the new frame delay, saves it and closes
 * the screen.
 */
package unnamed;

final class SpeedSettingAction implements Action {

    public SpeedSettingAction() {}

    @Override
    public void run() {
        GameCanvas.speed = GameCanvas.textInput.getSelected() - 1;
        GameCanvas.updateFrameDelay();
        GameUtil.saveByte("speed", GameCanvas.speed);
        GameCanvas.clearCurrentScreen();
    }
}
