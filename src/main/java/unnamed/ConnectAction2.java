/*
 * Opens the name dialog on the map screen, with ChangeNameAction and RefreshAction8 as its two
 * actions, then makes the map screen the current screen.
 */
package unnamed;

final class ConnectAction2 implements Action
{
    public ConnectAction2(final Game game) {
    }
    
    @Override
    public final void run() {
        GameCanvas.mapScreen.showInput(Strings.nameDialogTitle(), new ChangeNameAction(this), new RefreshAction8(this), 3);
        GameCanvas.currentScreen = GameCanvas.mapScreen;
    }
}
