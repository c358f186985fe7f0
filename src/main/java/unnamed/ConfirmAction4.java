/*
 * Action that opens a dialog titled with the confirm text, handing itself to the StatusAction it
 * creates.
 */
package unnamed;

final class ConfirmAction4 implements Action {
    final LevelSelectScreen owner;

    public ConfirmAction4(LevelSelectScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        GameCanvas.showDialog(Strings.getConfirmTitle(), new StatusAction(this));
    }
}
